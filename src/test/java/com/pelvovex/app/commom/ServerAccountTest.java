/*
 * Runs register, login, password reset and profile update against StubServer, calling NetWork as
 * the account screens do. Reply.of waits for each reply, and verification codes are read back with
 * server.smsCode. TestApp starts the server once and keeps it in a static field, so accounts
 * outlive a test. Each test therefore uses its own phone number. The server's Chinese error
 * messages are compared word for word.
 */
package com.pelvovex.app.commom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.pelvovex.app.TestApp;
import com.pelvovex.app.bean.LoginBO;
import com.pelvovex.app.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.util.List;

/** Accounts on the stand-in server, through NetWork as the account screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ServerAccountTest {

    /**
     * Passwords are sent as MD5 hex from CommonUtil. This is the same hash Reply.signUp registers
     * with, so signed-up accounts log in with it.
     */
    private final String secret = CommonUtil.encryptStringByMD5("secret");

    @Test
    public void registerNeedsTheIssuedCodeThenLogsIn() throws Exception {
        // A number no other test uses, because a second registration would fail with 该手机号已注册.
        String phone = "14799900001";
        Reply.of(r -> NetWork.sendCheckCode(1, phone, "", r)).data();
        String code = TestApp.server.smsCode(phone);
        // Always differs from the issued code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("验证码错误", Reply.of(r -> NetWork.regist(2, phone, secret, "小明", "1", wrong, r)).error);

        Reply.of(r -> NetWork.regist(3, phone, secret, "小明", "1", code, r)).data();
        List<LoginBO> login = Reply.of(r -> NetWork.login(4, phone, secret, r)).data();
        assertEquals("小明", login.get(0).getNickName());
        assertEquals(phone, login.get(0).getPhone());
        assertFalse(login.get(0).getSignature().isEmpty());
        // Registering the same phone again fails even with a valid code.
        assertEquals("该手机号已注册", Reply.of(r -> NetWork.regist(5, phone, secret, "小明", "1", code, r)).error);
    }

    @Test
    public void loginRefusesWrongPasswordAndUnknownPhone() throws Exception {
        Reply.signUp("14799900002");
        String other = CommonUtil.encryptStringByMD5("other");
        assertEquals("密码错误", Reply.of(r -> NetWork.login(1, "14799900002", other, r)).error);
        // A number no test registers.
        assertEquals("该手机号未注册", Reply.of(r -> NetWork.login(2, "14799999999", secret, r)).error);
    }

    @Test
    public void passwordResetNeedsTheCode() throws Exception {
        String phone = "14799900003", fresh = CommonUtil.encryptStringByMD5("fresh");
        Reply.signUp(phone);
        Reply.of(r -> NetWork.sendCheckCode(1, phone, "", r)).data();
        // A code that was not issued is refused, and the new password is not set.
        assertEquals("验证码错误", Reply.of(r -> NetWork.updatePwd(2, phone, fresh, "x", r)).error);
        Reply.of(r -> NetWork.updatePwd(3, phone, fresh, TestApp.server.smsCode(phone), r)).data();
        assertNotNull(Reply.of(r -> NetWork.login(4, phone, fresh, r)).data());
        // After the reset, the old password no longer works.
        assertEquals("密码错误", Reply.of(r -> NetWork.login(5, phone, secret, r)).error);
    }

    @Test
    public void updateUserChecksTokenAndCodeAndServesThePhoto() throws Exception {
        // The login signature is used as the token for calls that need a login.
        String token = Reply.signUp("14799900004").getSignature();
        // An unknown token gets 请先登录.
        assertEquals("请先登录", Reply.of(r -> NetWork.updateUser(1, "bad", "", "新名", "", "", "", "", r)).error);

        // The bytes start with the PNG signature. Reading them back exactly shows the server
        // stores the upload unchanged.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String base64 = Base64.getEncoder().encodeToString(photo);
        List<LoginBO> user = Reply.of(r -> NetWork.updateUser(2, token, base64, "新名", "", "", "", "", r)).data();
        assertEquals("新名", user.get(0).getNickName());
        // Fetched with a plain URL stream, outside Volley.
        try (InputStream in = new URL(user.get(0).getHeadImgUrl()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        String phone = "14799900005";
        // Changing the phone needs a code sent to the new number, and "1" does not match one.
        assertEquals("验证码错误", Reply.of(r -> NetWork.updateUser(3, token, "", "新名", "", "", phone, "1", r)).error);
        Reply.of(r -> NetWork.sendCheckCode(4, phone, "", r)).data();
        String code = TestApp.server.smsCode(phone);
        user = Reply.of(r -> NetWork.updateUser(5, token, "", "新名", "", "", phone, code, r)).data();
        assertEquals(phone, user.get(0).getPhone());
        // After the change, the account logs in with the new phone and its original password.
        assertNotNull(Reply.of(r -> NetWork.login(6, phone, secret, r)).data());
    }
}
