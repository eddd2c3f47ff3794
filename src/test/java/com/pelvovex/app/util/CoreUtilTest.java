/*
 * Checks CommonUtil's mobile-number rule and MD5 digest, CommonUtils' today/yesterday time label,
 * and UpdateUtil's update dialog. The time test changes the JVM default time zone and restores it
 * in finally so that later tests are unaffected. The update tests vary a version number and a
 * flag, "0" or "1". They then check whether a dialog appears, whether it can be dismissed, and
 * what the positive button starts.
 */
package com.pelvovex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.TimeZone;

/** 手机号校验、MD5，以及版本更新提示。 */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest {

    @Test
    public void isMobileAcceptsOnlyElevenDigitMobileNumbers() {
        // Accepted: 11 digits starting with 13. Rejected: a second digit of 2, only ten digits, or
        // a letter in the last place.
        assertTrue(CommonUtil.isMobile("13812345678"));
        assertFalse(CommonUtil.isMobile("12812345678"));
        assertFalse(CommonUtil.isMobile("1381234567"));
        assertFalse(CommonUtil.isMobile("1381234567a"));
    }

    @Test
    public void encryptStringByMD5GivesLowerHexAndEmptyForEmpty() {
        // The digest is a lowercase hex string. Empty input gives an empty string rather than a
        // digest.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CommonUtil.encryptStringByMD5("123456"));
        assertEquals("", CommonUtil.encryptStringByMD5(""));
    }

    @Test
    public void todayAndYesterdayFollowLocalMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // In GMT+12, local midnight comes 12 hours before UTC midnight, so the local date and the
        // UTC date differ for half of each day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12"));
        try {
            // 取本地零点和 UTC 零点（本地 12:00）之间的时刻：午后是今天 06:00，午前是昨天 18:00
            Calendar c = Calendar.getInstance();
            boolean pm = c.get(Calendar.HOUR_OF_DAY) >= 12;
            // Calendar is lenient, so hour -6 rolls back to 18:00 on the previous day. Either
            // chosen time lands on a different day relative to now in UTC than it does locally.
            // For example, at local 09:00 UTC is still on the previous date, so a UTC-based check
            // would label yesterday 18:00 as today.
            c.set(Calendar.HOUR_OF_DAY, pm ? 6 : -6);
            c.set(Calendar.MINUTE, 0);
            assertEquals(pm ? "今天 06:00" : "昨天 18:00", CommonUtils.getTimeDetailDiscript(c.getTimeInMillis()));
        } finally {
            // The default zone is restored even if the assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void newerVersionIsOfferedAndUpdateOpensUrl() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // 9.0 is treated as a newer version, so a dialog is offered, and the last argument "0"
        // leaves it dismissible.
        new UpdateUtil(activity, 9.0, "http://127.0.0.1/app.apk", "修复若干问题", "0").checkUpdate();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
        // The positive button opens the apk url through ACTION_VIEW and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/app.apk", intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mustUpdateDialogCannotBeDismissed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new UpdateUtil(activity, 9.0, "http://127.0.0.1/app.apk", "必须更新", "1").checkUpdate();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // With "1", the dialog cannot be cancelled and stays showing even after the update button
        // is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameOrOlderVersionOffersNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // At 1.0 no dialog appears at all, even with the must-update flag set.
        new UpdateUtil(activity, 1.0, "http://127.0.0.1/app.apk", "旧版本", "1").checkUpdate();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
