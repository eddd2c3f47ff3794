package com.pelvovex.app.commom;

import static org.junit.Assert.assertNull;

import com.pelvovex.app.TestApp;
import com.pelvovex.app.TestUtil;
import com.pelvovex.app.bean.LoginBO;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.util.CommonUtil;

import java.util.List;
import java.util.function.Consumer;

/** The one reply a request gets, waited for on the main looper; plus a fresh account for tests that change state. */
class Reply implements DataListener<Object> {
    Object data;
    String error;
    /**
     * Completion is its own flag, since a success may carry null data.
     */
    private boolean done;

    @Override
    public void onSuccess(int tag, Object result) {
        data = result;
        done = true;
    }

    @Override
    public void onError(int tag, String msg) {
        error = msg;
        done = true;
    }

    static Reply of(Consumer<Reply> request) throws Exception {
        Reply r = new Reply();
        request.accept(r);
        // Blocks up to 10 s running the main looper, where the listener is called.
        TestUtil.waitUntil(() -> r.done);
        return r;
    }

    @SuppressWarnings("unchecked")
    <T> T data() {
        // Fails the test on an error reply, showing the message.
        assertNull(error);
        return (T) data;
    }

    /** Registers the phone with password "secret" through the app's requests and returns its login. */
    static LoginBO signUp(String phone) throws Exception {
        String pwd = CommonUtil.encryptStringByMD5("secret");
        of(r -> NetWork.sendCheckCode(1, phone, "", r)).data();
        // The code exists on the server only after sendCheckCode above.
        String code = TestApp.server.smsCode(phone);
        // The nickname is the digits after the seventh: "14799900011" gives "用户0011".
        of(r -> NetWork.regist(2, phone, pwd, "用户" + phone.substring(7), "0", code, r)).data();
        List<LoginBO> login = of(r -> NetWork.login(3, phone, pwd, r)).data();
        // login answers with a list; its first entry is the account.
        return login.get(0);
    }
}
