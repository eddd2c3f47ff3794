package com.pelvovex.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.pelvovex.app.commom.Api;
import com.pelvovex.stubserver.StubServer;

import java.io.IOException;

/**
 * Robolectric's application in place of App: SoLoader in test mode lets App.onCreate run unchanged,
 * Fresco is set up again on Java-heap buffers with native code off (the host has no native memory
 * chunks), and the app's settings are pointed at the stand-in server before the first request.
 */
public class TestApp extends App {

    public static StubServer server;

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        // Replaces the Fresco that App.onCreate set up, so this configuration is the one in use.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
        pointAtServer();
    }

    /** App.server and Api's flash-news fields, before Api first loads (it reads App.server once). */
    static synchronized void pointAtServer() {
        try {
            // One server per JVM: later application instances reuse it, and tests share whatever
            // it holds.
            if (server == null) {
                server = StubServer.start();
            }
        } catch (IOException e) {
            // A server that cannot start fails application creation instead of letting tests run
            // without one.
            throw new IllegalStateException(e);
        }
        App.server = server.url();
        Api.XMGPUX = server.url();
        // Rebuilt from the new base, since setting XMGPUX alone leaves this string as it was.
        Api.GET_IMPORTANT_NEWS = Api.XMGPUX + "htcj/live";
    }
}
