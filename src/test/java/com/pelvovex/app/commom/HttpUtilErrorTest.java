/*
 * Sends posts through HttpUtil.post and waits for each with Reply.of. Each test asserts only the
 * error string passed to onError, one test for each failure kind.
 */
package com.pelvovex.app.commom;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.pelvovex.app.TestApp;
import com.pelvovex.app.base.BaseBean;
import com.pelvovex.app.util.HttpUtil;
import com.pelvovex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.HashMap;

/** HttpUtil.post's error paths, against what the stand-in server serves besides the API. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilErrorTest {

    /**
     * The anonymous TypeToken subclass keeps the generic type BaseBean<Object> at run time for
     * HttpUtil to parse the reply into.
     */
    private final Type type = new TypeToken<BaseBean<Object>>() {
    }.getType();

    private String post(String url) throws Exception {
        // Uses tag 1 and no parameters. The returned error is null if the request succeeded.
        return Reply.of(r -> HttpUtil.post(1, url, new HashMap<String, String>(), r, type)).error;
    }

    @Test
    public void emptyBodyIsReportedAsNoData() throws Exception {
        // Expects a reply from this media path to be reported as ERROR_DATA_NULL.
        assertEquals(HttpUtil.ERROR_DATA_NULL, post(TestApp.server.url() + "media/video/101.mp4"));
    }

    @Test
    public void bodyThatIsNotTheEnvelopeIsAParseError() throws Exception {
        assertEquals(HttpUtil.ERROR_DATA_PARSE, post(TestApp.server.url() + "page/ad"));
    }

    @Test
    public void refusedConnectionIsARequestFailure() throws Exception {
        // Starting and then stopping a server gives a URL whose port has no listener, so the
        // connection is refused.
        StubServer gone = StubServer.start();
        gone.stop();
        assertEquals(HttpUtil.REQUEST_FAIL, post(gone.url() + "api/sys/getVersion"));
    }
}
