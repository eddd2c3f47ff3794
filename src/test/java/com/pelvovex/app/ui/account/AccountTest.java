/*
 * Drives the login, registration and password-reset screens in Robolectric against TestApp.server.
 * Each test checks the field-validation toasts first and then the user that GlobalManager holds
 * afterwards. Every test starts from Ui.loggedOut(). The registration and reset tests read the
 * issued SMS code back from TestApp.server.smsCode, so they can type both a wrong code and the
 * right one.
 */
package com.pelvovex.app.ui.account;

import static com.pelvovex.app.TestUtil.waitUntil;
import static com.pelvovex.app.ui.Ui.click;
import static com.pelvovex.app.ui.Ui.next;
import static com.pelvovex.app.ui.Ui.text;
import static com.pelvovex.app.ui.Ui.toast;
import static com.pelvovex.app.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvovex.app.R;
import com.pelvovex.app.TestApp;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.ui.Ui;
import com.pelvovex.app.ui.launch.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 登录、注册、重置密码，各自从页面操作到服务器。 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one begins from the logged-out state that the mine tab's
        // guest text and the login flows expect.
        Ui.loggedOut();
    }

    @Test
    public void loginChecksFieldsAndMineShowsTheUser() throws Exception {
        // The controller is kept so MainActivity can be stopped while LoginActivity is on top and
        // later brought back through restart, start and resume.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        click(main, R.id.layout_nav_mine);
        assertEquals("登陆博弈财经体验更多功能", text(main, R.id.tv_name));
        // 未登录时收藏要先登录
        click(main, R.id.ll_collection);
        LoginActivity login = next(LoginActivity.class);
        // Pausing and stopping puts MainActivity in the background, as it would be behind the
        // login screen.
        mc.pause().stop();

        click(login, R.id.btn_login);
        // The empty-phone toast is asserted straight after the click, without waiting, unlike the
        // wrong-password toast below.
        assertEquals("请输入手机号码", toast());
        type(login, R.id.et_username, "13800138000");
        click(login, R.id.btn_login);
        assertEquals("请输入登录密码", toast());
        type(login, R.id.et_pwd, "000000");
        click(login, R.id.btn_login);
        // A wrong password needs the server's reply, so the toast is waited for, and the login
        // screen must stay open.
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        assertEquals("演示用户", GlobalManager.getInstance().getUserInfo().getLoginBO().getNickName());
        // 回到“我的”页时显示登录的用户
        mc.restart().start().resume();
        assertEquals("演示用户", text(main, R.id.tv_name));
    }

    @Test
    public void registerWithTheIssuedCode() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = Ui.newPhone();
        type(a, R.id.et_phone, phone);
        click(a, R.id.bt_check_code);
        waitUntil(() -> "验证码已发送到您手机上".equals(toast()));
        type(a, R.id.et_username, "小李");
        type(a, R.id.et_pwd, "pw1234");
        type(a, R.id.et_pwd2, "pw1234");
        // Types a code that cannot match the issued one: if the server issued 000000, 111111 is
        // typed, otherwise 000000.
        type(a, R.id.et_check_code, "000000".equals(TestApp.server.smsCode(phone)) ? "111111" : "000000");
        click(a, R.id.btn_register);
        waitUntil(() -> "验证码错误".equals(toast()));

        // The right code is read back from the server for the same phone.
        type(a, R.id.et_check_code, TestApp.server.smsCode(phone));
        click(a, R.id.btn_register);
        waitUntil(a::isFinishing);
        // Signs in with the new phone and password, so the stored nickname shows that the account
        // was created with the typed name.
        Ui.login(phone, "pw1234");
        assertEquals("小李", GlobalManager.getInstance().getUserInfo().getLoginBO().getNickName());
    }

    @Test
    public void resetPasswordThenLogIn() throws Exception {
        String phone = Ui.newPhone();
        // Registers a fresh phone first so there is an account to reset; the old password is not
        // used again.
        Ui.register(phone, "old123");
        FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        click(a, R.id.bt_check_code);
        waitUntil(() -> "验证码已发送到您手机上".equals(toast()));
        type(a, R.id.et_pwd, "new123");
        type(a, R.id.et_pwd2, "new124");
        click(a, R.id.btn_find_pwd);
        // The new123 and new124 mismatch is reported right away, while the code field is still
        // empty.
        assertEquals("两次密码不一致", toast());
        type(a, R.id.et_pwd2, "new123");
        type(a, R.id.et_check_code, TestApp.server.smsCode(phone));
        click(a, R.id.btn_find_pwd);
        waitUntil(a::isFinishing);

        // 重置后打开登录页，新密码可以登录
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_pwd, "new123");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        // Checks the phone rather than the nickname, because this account was created through
        // Ui.register.
        assertEquals(phone, GlobalManager.getInstance().getUserInfo().getLoginBO().getPhone());
    }
}
