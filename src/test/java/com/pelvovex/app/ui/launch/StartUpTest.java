/*
 * Runs SplashActivity, then AdActivity when the server offers an ad, then MainActivity. Each
 * activity is built from the Intent the previous one started. The server's ad and version settings
 * are set per test. splash() waits for the version reply and then advances the main looper by 2 s.
 * updatePrompt() picks the shown dialog that is not a ProgressDialog. tearDown restores the
 * server's ad and version settings.
 */
package com.pelvovex.app.ui.launch;

import static com.pelvovex.app.TestUtil.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.pelvovex.app.R;
import com.pelvovex.app.TestApp;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.entity.AppSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** 启动：启动页取版本信息，等满 2 秒后进广告页或直接进主页；服务器版本更新时主页弹更新提示。 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @After
    public void tearDown() {
        // Restores the defaults changed by the no-ad test, so the order the tests run in does not
        // matter.
        TestApp.server.setAd(true);
        TestApp.server.setVersion("1.0", "0");
        // 版本信息留在 GlobalManager 的内存里：别让后面的主页测试看到新版本
        AppSetting set = GlobalManager.getInstance().getAppSetting();
        set.setVersion(null);
        GlobalManager.getInstance().setAppSetting(set);
    }

    /** 从启动页走到下一页：等版本信息回来，再让主线程的时钟走过启动页至少停留的 2 秒 */
    private static Intent splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ReflectionHelpers.getField(splash, "mVersionBO") != null);
        // idleFor runs the tasks due on the main looper within the next 2 s of Robolectric's
        // clock, so no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // Returns the Intent the splash started; callers pass it on so extras such as adUrl reach
        // the next activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 主页上弹出的对话框里除了加载框之外的那个 */
    private static AlertDialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first shown dialog that is not a ProgressDialog, or null when there is
            // none.
            if (!(d instanceof ProgressDialog)) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void adPageThenMainWithNewsTabAndNoUpdatePrompt() throws Exception {
        Intent toAd = splash();
        assertEquals(AdActivity.class.getName(), toAd.getComponent().getClassName());
        // The ad URL is the test server's base url followed by page/ad.
        assertEquals(TestApp.server.url() + "page/ad", toAd.getStringExtra("adUrl"));

        AdActivity ad = Robolectric.buildActivity(AdActivity.class, toAd).setup().get();
        // 广告页 3 秒后自己进主页
        waitUntil(ad::isFinishing);
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TabLayout tabs = main.findViewById(R.id.mTabLayout);
        // Five news tabs show that the main page has loaded its categories.
        waitUntil(() -> tabs.getTabCount() == 5);
        assertEquals("要闻", tabs.getTabAt(0).getText());
        // With the default version 1.0, no update dialog is expected.
        assertNull(updatePrompt());
    }

    @Test
    public void withoutAdStraightToMainThatPromptsANewerVersion() throws Exception {
        TestApp.server.setAd(false);
        // Version 9.9 with flag 1, against the tearDown defaults of 1.0 and 0.
        TestApp.server.setVersion("9.9", "1");
        Intent toMain = splash();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        AlertDialog dialog = updatePrompt();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // 强制更新：打开下载地址后提示仍在
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The ACTION_VIEW intent is read from the activity's own shadow.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TestApp.server.url() + "page/update", view.getDataString());
        assertTrue(dialog.isShowing());
    }
}
