package com.pelvovex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

public class TestUtil {

    /** Replies arrive on Volley's threads and are delivered on the main looper: run it until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 10 s; fail throws, which ends the loop.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in 10 s");
            }
            // idle() runs only what is due now; the sleep gives Volley's threads time to post the
            // reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
