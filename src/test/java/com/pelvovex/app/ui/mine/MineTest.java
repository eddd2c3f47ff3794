/*
 * Drives the profile, customer-service, share and about screens under Robolectric against
 * TestApp.server, and asserts on visible text, toasts and started intents. Each test starts from
 * Ui.loggedOut, and the tests that need an account call Ui.newUser first. Edits made from the
 * personal center go through two helpers. edit launches the editor from the intent the center
 * recorded with startActivityForResult, and giveBack feeds the editor's result code and intent
 * back into the center, so the center handles the result as it would on a device. Server-side
 * effects are checked in two ways: through GlobalManager's cached user, or by logging in again and
 * reading the raw reply.
 */
package com.pelvovex.app.ui.mine;

import static com.pelvovex.app.TestUtil.waitUntil;
import static com.pelvovex.app.ui.Ui.click;
import static com.pelvovex.app.ui.Ui.next;
import static com.pelvovex.app.ui.Ui.text;
import static com.pelvovex.app.ui.Ui.toast;
import static com.pelvovex.app.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;

import com.pelvovex.app.R;
import com.pelvovex.app.TestApp;
import com.pelvovex.app.commom.Api;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.ui.Ui;
import com.pelvovex.app.ui.launch.MainActivity;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.util.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** 个人中心（改名字、改手机号、换头像的权限、退出登录）、资料里的性别和邮箱、客服、分享应用、关于我们。 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        Ui.loggedOut();
    }

    /** 在个人中心点一行，按它的 Intent 打开修改页，保存后把结果交回个人中心 */
    private static UniversalActivity edit(PersonalCenterActivity pc, int row) {
        // The click must start an activity for result. If it does not,
        // getNextStartedActivityForResult returns null and reading request.intent throws.
        click(pc, row);
        ShadowActivity.IntentForResult request = shadowOf(pc).getNextStartedActivityForResult();
        // The editor is built with the exact intent the center sent, so it receives the same
        // extras. setup then carries it through to the resumed state.
        return Robolectric.buildActivity(UniversalActivity.class, request.intent).setup().get();
    }

    private static void giveBack(PersonalCenterActivity pc, UniversalActivity u) {
        // The Intent here names UniversalActivity so that receiveResult can match the center's
        // pending request. The result code and data are whatever the editor set before finishing,
        // which is why callers wait for isFinishing first.
        shadowOf(pc).receiveResult(new Intent(pc, UniversalActivity.class), shadowOf(u).getResultCode(),
                shadowOf(u).getResultIntent());
    }

    @Test
    public void profileChangesNameAndPhoneThenLogsOut() throws Exception {
        String phone = Ui.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_nav_mine);
        click(main, R.id.rl_setting);
        PersonalCenterActivity pc = next(PersonalCenterActivity.class);
        // The phone number is shown masked: the first three digits, four asterisks, then
        // everything from index 7. For example, 13812345678 becomes 138****5678, which assumes
        // Ui.newUser returns an 11-digit number.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(pc, R.id.tv_phone));

        UniversalActivity name = edit(pc, R.id.rl_name);
        assertEquals(text(pc, R.id.tv_name), text(name, R.id.et_text));
        type(name, R.id.et_text, "新名字");
        click(name, R.id.btn_save);
        // The save completes off the test thread. Waiting for isFinishing ensures the editor's
        // result exists before giveBack reads it.
        waitUntil(name::isFinishing);
        giveBack(pc, name);
        assertEquals("新名字", text(pc, R.id.tv_name));

        String phone2 = Ui.newPhone();
        UniversalActivity tel = edit(pc, R.id.rl_phone);
        type(tel, R.id.et_text, phone2);
        click(tel, R.id.bt_check_code);
        // The toast confirms the code request went out, so TestApp.server can hand back the code
        // for phone2 on the next line.
        waitUntil(() -> "验证码已发送到您手机上".equals(toast()));
        type(tel, R.id.et_check_code, TestApp.server.smsCode(phone2));
        click(tel, R.id.btn_save);
        waitUntil(tel::isFinishing);
        giveBack(pc, tel);
        assertEquals(phone2, text(pc, R.id.tv_phone));
        // Both the on-screen label and GlobalManager's cached login must carry the new number.
        assertEquals(phone2, GlobalManager.getInstance().getUserInfo().getLoginBO().getPhone());

        // 换头像要相机和存储两项权限：只允许相机时不打开图库
        click(pc, R.id.rl_photo);
        // The permission callback is invoked directly with request code 8 instead of going through
        // a dialog. The results are given one per permission, in the same order as the names, with
        // camera granted and storage denied.
        pc.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请允许打开相机！！", toast());

        click(pc, R.id.btn_out_login);
        // Logging out finishes the center immediately and sets the cached login to null.
        assertTrue(pc.isFinishing());
        assertNull(GlobalManager.getInstance().getUserInfo().getLoginBO());
    }

    @Test
    public void profileUpdateSendsSexAndEmail() throws Exception {
        String phone = Ui.newUser();
        // A one-element array lets the anonymous listener hand back the reply. Both onSuccess and
        // onError store a string, so the waits stop on either, and a failure message ends up as
        // the assertion text.
        final String[] reply = new String[1];
        DataListener<Object> listener = new DataListener<Object>() {
            @Override
            public void onSuccess(int tag, Object data) {
                reply[0] = String.valueOf(data);
            }

            @Override
            public void onError(int tag, String msg) {
                reply[0] = msg;
            }
        };
        String token = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
        // Sends sex "0" and an email, with every other profile field as an empty string. The reply
        // to this call is only awaited, not checked.
        NetWork.updateUser(1, token, "", "", "0", "li@example.com", "", "", listener);
        waitUntil(() -> reply[0] != null);
        // 再登录一次，看服务器存下的资料（原样的回复）
        reply[0] = null;
        Map<String, String> login = new HashMap<>();
        login.put("phoneNum", phone);
        // The password is sent as an MD5 hex digest. It must match the password the account was
        // registered with; otherwise the login fails and reply[0] holds the error.
        login.put("pwd", CommonUtil.encryptStringByMD5("abc123"));
        HttpUtil.postForOtherData(2, Api.login, login, listener);
        waitUntil(() -> reply[0] != null);
        // This matches the raw JSON text, so the key order sex-then-email and the quoting must
        // match the server's output exactly. The first argument prints the whole reply if the
        // match fails.
        assertTrue(reply[0], reply[0].contains("\"sex\":\"0\",\"email\":\"li@example.com\""));
    }

    @Test
    public void customerServiceWithoutQQ() {
        KeFuUserActivity a = Robolectric.buildActivity(KeFuUserActivity.class).setup().get();
        assertEquals("客服中心", text(a, R.id.tv_toolbar_title));
        assertTrue(text(a, R.id.tv_kefu1).contains("博翼财经"));
        click(a, R.id.ll_user3);
        assertEquals("未安装QQ", toast());
        // When the chat app is missing, no intent may be started; the row shows only the toast.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareAppAndAboutUs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_nav_mine);
        click(main, R.id.ll_share_app);
        ShareAppActivity share = next(ShareAppActivity.class);
        click(share, R.id.btn_share);
        // The share sheet is a PopupWindow, so it is looked up through the application shadow
        // rather than through the share activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_wx_friend).performClick();
        assertEquals("您还没有安装微信", toast());
        // Choosing a target dismisses the sheet even when the target app is not installed.
        assertFalse(pop.isShowing());

        // main is still alive after the share screen opened, so the about row is clicked on it
        // directly.
        click(main, R.id.rl_about_us);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("版本 " + main.getString(R.string.version_name), text(about, R.id.tv_version));
    }
}
