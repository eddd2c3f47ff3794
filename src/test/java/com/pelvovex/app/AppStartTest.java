/*
 * Runs under Robolectric. It checks that application startup has initialised Fresco, Volley's
 * queue and image loader, Universal Image Loader and App.api, and that App's server settings end
 * up at the test server.
 */
package com.pelvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvovex.app.helper.VolleyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsItsLibraries() {
        // The instance check also passes for TestApp, which extends App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(VolleyHelper.getRequestQueue());
        assertNotNull(VolleyHelper.getImageLoader());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(App.api);
        // the app name picks the signature; the test application then points the server at the stand-in
        assertEquals("bycj", App.signature);
        // TestApp.onCreate overwrites App.server after App.onCreate has run, so it must equal the
        // test server's URL.
        assertEquals(TestApp.server.url(), App.server);
    }
}
