package com.pelvovex.app;

import com.facebook.soloader.SoLoader;
import com.pelvovex.app.commom.Api;
import com.pelvovex.stubserver.StubServer;

import java.io.IOException;

/**
 * Robolectric's application in place of App: SoLoader in test mode lets App.onCreate run unchanged,
 * and the app's settings are pointed at the stand-in server before the first request.
 */
public class TestApp extends App {

    public static StubServer server;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        pointAtServer();
    }

    /** App.server and Api's flash-news fields, before Api first loads (it reads App.server once). */
    static synchronized void pointAtServer() {
        try {
            if (server == null) {
                server = StubServer.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        App.server = server.url();
        Api.XMGPUX = server.url();
        Api.GET_IMPORTANT_NEWS = Api.XMGPUX + "htcj/live";
    }
}
