/*
 * Helpers for UI tests that drive activities built with Robolectric, running the main looper by
 * hand. register and login fill in the real account screens against the test server, taking the
 * SMS code from TestApp.server, and newUser chains the two. Login state left in GlobalManager
 * carries over between tests, which loggedOut clears.
 */
package com.pelvovex.app.ui;

import static com.pelvovex.app.TestUtil.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.TestApp;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.ui.account.RegisterActivity;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 界面测试共用：开页面、填写、点击，以及通过注册页和登录页建立账号。 */
public class Ui {

    /** 上一个测试的登录状态留在 GlobalManager 里：每个测试从未登录开始 */
    public static void loggedOut() {
        GlobalManager.getInstance().setUserInfo(null);
    }

    /** 本 JVM 里还没用过的手机号 */
    public static String newPhone() {
        // Microseconds of nanoTime modulo 10^8 give eight digits after "139". For example,
        // 123456789012345 ns gives 123456789012 µs, then 56789012, then "13956789012". Values
        // repeat every 100 s of nanoTime.
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    /**
     * The view with this id must be a TextView or a subclass such as EditText.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the click posted before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void idle(long ms) throws InterruptedException {
        // Loops in real time because replies arrive from other threads, running whatever the main
        // looper has queued every 10 ms.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** 列表拉到底：先让上次加载更多的收起（延时 300 ms）走完 */
    public static void loadMore(Activity a) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ((BGARefreshLayout) a.findViewById(R.id.mBGARefreshLayout)).beginLoadingMore();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 下一个被打开的页面（断言它的类），再按这个 Intent 把它建出来 */
    public static <T extends Activity> T next(Class<T> cls) {
        // Takes the next started intent from the application's queue, so each call consumes one.
        // Building from that intent passes its extras on.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** 注册页：取验证码、填表、提交，直到页面关闭 */
    public static void register(String phone, String pwd) throws Exception {
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        click(a, R.id.bt_check_code);
        // Waits for the sent toast so the server has issued the code before it is read.
        waitUntil(() -> "验证码已发送到您手机上".equals(toast()));
        // For an 11-digit phone, substring(7) is the last four digits.
        type(a, R.id.et_username, "用户" + phone.substring(7));
        type(a, R.id.et_pwd, pwd);
        type(a, R.id.et_pwd2, pwd);
        type(a, R.id.et_check_code, TestApp.server.smsCode(phone));
        click(a, R.id.btn_register);
        // Registration counts as done when the screen finishes itself.
        waitUntil(a::isFinishing);
    }

    /** 登录页：填手机号和密码后登录，直到页面关闭 */
    public static void login(String phone, String pwd) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_username, phone);
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.btn_login);
        waitUntil(a::isFinishing);
    }

    /** 注册一个新用户并登录 */
    public static String newUser() throws Exception {
        String phone = newPhone();
        register(phone, "abc123");
        login(phone, "abc123");
        return phone;
    }
}
