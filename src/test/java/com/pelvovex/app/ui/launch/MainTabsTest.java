/*
 * Exercises MainActivity's bottom tabs, with a fresh logged-out activity for each test. It covers
 * paging and refreshing the news list, the read history and cache clearing, the market tab's
 * polled lists, and the two-press back exit. Helpers count rows in any ListView under a root and
 * find a child fragment by class. They also snapshot the market fragments' list fields by
 * reflection. Polling is detected by those fields being replaced with new objects, not by their
 * contents.
 */
package com.pelvovex.app.ui.launch;

import static com.pelvovex.app.TestUtil.waitUntil;
import static com.pelvovex.app.ui.Ui.click;
import static com.pelvovex.app.ui.Ui.next;
import static com.pelvovex.app.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.pelvovex.app.R;
import com.pelvovex.app.message.EndThreadMSG;
import com.pelvovex.app.ui.Ui;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.ui.market.MainMarketFragment;
import com.pelvovex.app.ui.market.MarketDetailActivity;
import com.pelvovex.app.ui.market.OptionalMarketFragment;
import com.pelvovex.app.ui.market.ProjectMarketFragment;
import com.pelvovex.app.ui.news.NewsDetailActivity;
import com.pelvovex.app.ui.news.ProjectNewsFragment;
import com.pelvovex.app.util.DataBaseUtil;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** 主页各页：新闻列表的加载更多和下拉刷新、行情三种列表的轮询、互动页、“我的”页；按两次返回退出。 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Built in setUp after logging out, so each test sees a guest MainActivity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Ui.loggedOut();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // 测试中途失败时也停下行情页的轮询线程
        EventBus.getDefault().post(new EndThreadMSG("关闭线程"));
        // Logs out again afterwards, since the market test signs in.
        Ui.loggedOut();
    }

    /**
     * Counts the adapter items of the first R.id.mListView under root. A missing list or a list
     * with no adapter yet counts as 0, so waits can poll it before loading ends.
     */
    private static int rows(View root) {
        ListView l = root.findViewById(R.id.mListView);
        return l == null || l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    private int newsRows() {
        // Searches the whole decor view; the tests rely on the first match being the news list.
        return rows(main.getWindow().getDecorView());
    }

    /**
     * Returns the first child fragment of parent that is an instance of cls, or null if none is
     * attached yet.
     */
    private static Fragment child(Fragment parent, Class<?> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void newsListPagesByLoadMoreAndIsReplacedByPullRefresh() throws Exception {
        Fragment page = child(main.getSupportFragmentManager().findFragmentByTag("NEWS"), ProjectNewsFragment.class);
        // Waits for both the first page of 10 items and the banner list, so the forced banner
        // reload below starts from a known state.
        waitUntil(() -> newsRows() == 10 && getField(page, "adNewsList") != null);
        // 轮播的回复晚于新闻列表的回复到达：分页仍按新闻的总数
        Object banner = getField(page, "adNewsList");
        // Invokes the private adList method by reflection to produce a late banner reply; the wait
        // after it checks that the field now holds a new object.
        ReflectionHelpers.callInstanceMethod(page, "adList");
        waitUntil(() -> getField(page, "adNewsList") != banner);
        // Pages grow from 10 to 20 to 23 rows; the third page holds only 3 items, so the next load
        // more has nothing to add.
        Ui.loadMore(main);
        waitUntil(() -> newsRows() == 20);
        Ui.loadMore(main);
        waitUntil(() -> newsRows() == 23);
        Ui.loadMore(main);
        // With all 23 rows loaded, a fourth load more gives the no-more-data toast at once.
        assertEquals("没有更多数据了", toast());

        ((BGARefreshLayout) main.findViewById(R.id.mBGARefreshLayout)).beginRefreshing();
        // Pull-to-refresh replaces the list with the first page, so the count falls back to 10
        // instead of growing.
        waitUntil(() -> newsRows() == 10);
    }

    @Test
    public void mineTabSendsGuestToLoginAndClearCacheEmptiesHistory() throws Exception {
        waitUntil(() -> newsRows() == 10);
        ((ListView) main.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        // Opening the first news item starts NewsDetailActivity, and one history row is then read
        // back through DataBaseUtil.
        next(NewsDetailActivity.class);
        assertEquals(1, new DataBaseUtil(main).selectNewsBOList().size());

        click(main, R.id.layout_nav_interactive);
        // Both the fragment and the nav label must switch to the interactive tab.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("INTERACTIVE").isVisible());
        assertTrue(main.findViewById(R.id.tv_nav_interactive).isSelected());

        click(main, R.id.layout_nav_mine);
        assertEquals("登陆博弈财经体验更多功能", Ui.text(main, R.id.tv_name));
        click(main, R.id.rl_setting);
        // As a guest, the settings row starts LoginActivity; the started intent is read from the
        // application shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        click(main, R.id.ll_clean);
        assertEquals("清理完成!", toast());
        // Clearing the cache must also remove the history row saved above.
        assertTrue(new DataBaseUtil(main).selectNewsBOList().isEmpty());
    }

    @Test
    public void marketListsPollUntilBackTwiceEndsTheApp() throws Exception {
        // Signs in before the market tab is opened.
        Ui.login("13800138000", "123456");
        click(main, R.id.layout_nav_market);
        Fragment market = main.getSupportFragmentManager().findFragmentByTag("MARKET");
        TabLayout tabs = market.getView().findViewById(R.id.mTabLayout);
        waitUntil(() -> tabs.getTabCount() == 6);
        assertEquals("大盘", tabs.getTabAt(0).getText());
        // The third tab is selected before the project fragment's view is read below.
        tabs.getTabAt(2).select();
        Fragment mainList = child(market, MainMarketFragment.class);
        Fragment watch = child(market, OptionalMarketFragment.class);
        Fragment project = child(market, ProjectMarketFragment.class);
        RecyclerView grid = project.getView().findViewById(R.id.mRecyclerView);
        // Expects 4 main rows, at least one watch row, 5 project rows and 3 grid items.
        waitUntil(() -> rows(mainList.getView()) == 4 && rows(watch.getView()) > 0 && rows(project.getView()) == 5
                && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        // 每秒轮询一次，回来的数据换掉各列表
        Map<String, Object> first = lists(mainList, watch, project);
        // Passes only once all four list fields hold objects different from the first snapshot, so
        // each list has been replaced at least once.
        waitUntil(() -> {
            Map<String, Object> now = lists(mainList, watch, project);
            for (String k : now.keySet()) if (now.get(k) == first.get(k)) return false;
            return true;
        });

        // Clears the intents started earlier, so the next one read is the detail screen opened by
        // this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((ListView) project.getView().findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first project row passes its name as the name extra.
        assertEquals("欧元美元", detail.getStringExtra("name"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast and must not kill the process; the second
        // press, sent right after, does.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // 各轮询线程睡完这一轮、发完最后一次请求后停下
        Ui.idle(2500);
        // Two snapshots taken 1.5 s apart must hold the very same objects; a poll still running
        // would replace at least one of them.
        Map<String, Object> last = lists(mainList, watch, project);
        Ui.idle(1500);
        Map<String, Object> still = lists(mainList, watch, project);
        // The key is the assertion message, so a failure names the list that kept changing.
        for (String k : last.keySet()) assertSame(k, last.get(k), still.get(k));
    }

    /**
     * Keys are main, watch, project and grid. The values are the raw list fields read by
     * reflection, which the callers compare by identity.
     */
    private static Map<String, Object> lists(Fragment mainList, Fragment watch, Fragment project) {
        Map<String, Object> m = new HashMap<>();
        m.put("main", getField(mainList, "list"));
        m.put("watch", getField(watch, "list"));
        m.put("project", getField(project, "list"));
        m.put("grid", getField(project, "list_main"));
        return m;
    }
}
