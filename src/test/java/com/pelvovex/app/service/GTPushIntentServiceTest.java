/*
 * Feeds the push service message payloads and inspects what it posts through Robolectric's shadow
 * NotificationManager. A JSON payload with a title and an href is expected to become one
 * notification. Its content intent must open NewsDetailActivity with that title and URL as extras.
 * Payloads that are not JSON, or that lack an href, must post nothing and must not throw.
 */
package com.pelvovex.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.pelvovex.app.ui.news.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GTPushIntentServiceTest {

    /** Hands a message to the service as the push SDK does: an intent carrying it under "transmit_data". */
    private ShadowNotificationManager deliver(String payload) {
        // A new service is set up for each delivery. The count asserted below shows both
        // deliveries reach the same notification manager.
        GTPushIntentService service = Robolectric.setupService(GTPushIntentService.class);
        service.onHandleIntent(new Intent().putExtra("transmit_data", new GTTransmitMessage(payload.getBytes())));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void eachMessageBecomesNotificationOpeningItsOwnNews() throws InterruptedException {
        deliver("{\"title\":\"央行降准\",\"href\":\"http://127.0.0.1/page/news/1\"}");
        // The two deliveries are spaced 5 ms apart, and both notifications are expected to remain,
        // not one replacing the other.
        Thread.sleep(5);
        ShadowNotificationManager notifications = deliver("{\"title\":\"油价上调\",\"href\":\"http://127.0.0.1/page/news/2\"}");
        assertEquals(2, notifications.size());
        for (Notification notification : notifications.getAllNotifications()) {
            // The content text carries the message title. Each notification's extras are checked
            // against its own title, so swapped links would fail.
            String title = shadowOf(notification).getContentText().toString();
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(title, opened.getStringExtra("title"));
            assertEquals(title.equals("央行降准") ? "http://127.0.0.1/page/news/1" : "http://127.0.0.1/page/news/2",
                    opened.getStringExtra("url"));
        }
    }

    @Test
    public void unparsableMessageIsOnlyLogged() {
        // Neither a non-JSON payload nor JSON without href posts a notification.
        assertTrue(deliver("not a message").getAllNotifications().isEmpty());
        assertTrue(deliver("{\"title\":\"no link\"}").getAllNotifications().isEmpty());
    }
}
