/*
 * Checks the list screens under Robolectric. These are the news tab's columns, list and flash
 * strip in MainActivity; the flash list; search with paging; message rows turning read when
 * opened; and the activity list with its images. Content comes from the server, so each test polls
 * with waitUntil until the expected counts appear before asserting.
 */
package com.pelvovex.app.ui.news;

import static com.pelvovex.app.TestUtil.waitUntil;
import static com.pelvovex.app.ui.Ui.click;
import static com.pelvovex.app.ui.Ui.next;
import static com.pelvovex.app.ui.Ui.toast;
import static com.pelvovex.app.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.ui.Ui;
import com.pelvovex.app.ui.launch.MainActivity;
import com.pelvovex.app.ui.mine.ActivityListActivity;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** 新闻页（栏目、轮播、列表、快讯条）、快讯列表、搜索分页、消息和活动列表。 */
@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    /**
     * Polled from before any data arrives. A null adapter counts as 0, so the wait conditions
     * simply stay false until the first page loads.
     */
    private static int rows(android.app.Activity a) {
        return ((ListView) a.findViewById(R.id.mListView)).getAdapter() == null ? 0
                : ((ListView) a.findViewById(R.id.mListView)).getAdapter().getCount();
    }

    @Test
    public void newsTabLoadsAndFlashStripOpensFlashList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.mTabLayout);
        // The columns come from the server, so the tab count is awaited rather than read straight
        // after setup.
        waitUntil(() -> tabs.getTabCount() == 5);
        assertEquals("要闻", tabs.getTabAt(0).getText());
        // Three separately loaded parts are awaited together: ten list rows, the visible flash
        // strip, and a non-empty title.
        waitUntil(() -> rows(main) == 10 && main.findViewById(R.id.rl_fast).getVisibility() == View.VISIBLE
                && ((TextView) main.findViewById(R.id.tv_title)).length() > 0);
        assertTrue(((TextView) main.findViewById(R.id.tv_content)).getText().toString().contains("美国上周初请失业金人数低于预期"));

        click(main, R.id.tv_content);
        FastNewsActivity fast = next(FastNewsActivity.class);
        assertEquals(6, rows(fast));
        assertEquals("快讯", ((TextView) fast.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void searchPagesThroughResults() throws Exception {
        SearchNewsActivity a = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
        // 还没搜索就下拉刷新：没有可刷新的，不发请求
        ((BGARefreshLayout) a.findViewById(R.id.mBGARefreshLayout)).beginRefreshing();
        type(a, R.id.et_search, "早盘");
        click(a, R.id.tv_right);
        waitUntil(() -> rows(a) == 10);
        assertNull(toast());
        Ui.loadMore(a);
        waitUntil(() -> rows(a) == 20);
        Ui.loadMore(a);
        // With 20 rows loaded and the next page empty, the screen shows the no-more toast.
        assertEquals("没有更多数据了", toast());
    }

    @Test
    public void messageRowIsMarkedReadWhenOpened() throws Exception {
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.mListView);
        waitUntil(() -> rows(a) == 5);
        // The row is rebuilt through getView each time, so the icon's state comes from the
        // adapter's data, not from a cached view.
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_msg).isSelected());
        // Passing a null view still reaches the item click listener for position 0.
        list.performItemClick(null, 0, 0);
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        assertEquals("系统升级通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // After the message is opened, the same row must render as read.
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_msg).isSelected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activityListShowsImagesAndOpensAnActivityPage() throws Exception {
        ActivityListActivity a = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.mListView);
        waitUntil(() -> rows(a) == 3);
        // A ListView creates child rows only after measure and layout. Without this step,
        // getChildAt(0) below would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        SimpleDraweeView image = list.getChildAt(0).findViewById(R.id.iv_activity);
        waitUntil(() -> image.getHierarchy().hasImage());
        list.performItemClick(null, 1, 0);
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        assertEquals("模拟交易大赛报名中", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // 没有新闻对象时不显示评论、点赞、收藏栏
        assertEquals(View.GONE, detail.findViewById(R.id.rl_bottom).getVisibility());
    }
}
