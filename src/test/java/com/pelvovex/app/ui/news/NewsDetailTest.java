/*
 * Opens the news detail screen with the same title, url and NewsBO extras a list click would pass.
 * It then checks comment paging, posting, liking and the favourite toggle against TestApp.server,
 * along with the favourites and history pages. The helpers read different numbers: the comment
 * total from the bottom bar, the loaded rows from the RecyclerView adapter, and a chosen page's
 * rows inside CollectionActivity. In the guest test, every action must route to LoginActivity. The
 * logged-in test compares server hit counts before and after to prove a request was actually made.
 */
package com.pelvovex.app.ui.news;

import static com.pelvovex.app.TestUtil.waitUntil;
import static com.pelvovex.app.ui.Ui.click;
import static com.pelvovex.app.ui.Ui.next;
import static com.pelvovex.app.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.TestApp;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.ui.Ui;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.ui.mine.CollectionActivity;
import com.pelvovex.app.ui.mine.CollectionFragment;
import com.pelvovex.app.ui.mine.HistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** 新闻详情：评论列表与分页、发表评论、点赞、收藏，以及收藏和历史页。 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @Before
    public void setUp() {
        Ui.loggedOut();
    }

    /** 与新闻列表点击一行时相同的 Intent */
    private static NewsDetailActivity open(String id, String title) {
        NewsBO bean = new NewsBO();
        bean.setId(id);
        bean.setTitle(title);
        // The href points at the test server, so the page the detail screen loads comes from
        // TestApp.server.
        bean.setHref(TestApp.server.url() + "page/news/" + id);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        i.putExtra("title", bean.getTitle());
        i.putExtra("url", bean.getHref());
        i.putExtra("news", bean);
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

    /** 底部栏里的文字（评论列表的行里也有 tv_comment） */
    private static String bar(NewsDetailActivity a, int id) {
        return ((TextView) a.findViewById(R.id.rl_bottom).findViewById(id)).getText().toString();
    }

    private static int comments(NewsDetailActivity a) {
        // Counts the loaded rows, not the total. For news 116 with 12 comments, this is 10 after
        // the first page and 12 after one more.
        return ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    /** 打开评论弹窗，写一句并发表 */
    private static void comment(NewsDetailActivity a, String words) {
        click(a, R.id.iv_comment);
        // The input popup is the latest PopupWindow shown app-wide, so it must have been opened by
        // the click above before this lookup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_comment)).setText(words);
        pop.findViewById(R.id.tv_save_comment).performClick();
    }

    @Test
    public void commentsArePagedAndGuestsAreSentToLogin() throws Exception {
        NewsDetailActivity a = open("116", "新闻116");
        waitUntil(() -> comments(a) == 10);
        // The bar shows the server's total of 12 while only the first 10 rows are loaded.
        assertEquals("12", bar(a, R.id.tv_comment));
        Ui.loadMore(a);
        waitUntil(() -> comments(a) == 12);
        Ui.loadMore(a);
        // All 12 of 12 rows are already loaded, so this third request adds nothing and the screen
        // toasts instead.
        assertEquals("没有更多数据了", toast());
        // 离开再回来：评论从第一页重新取，不再把第二页接一遍
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
        // Waiting for any change and then asserting 10 proves the reload replaced the 12 rows with
        // the first page rather than appending to them.
        waitUntil(() -> comments(a) != 12);
        assertEquals(10, comments(a));

        comment(a, "写得不错");
        // A guest is sent to login both for commenting and for favouriting. Each call to next
        // consumes one started activity, in order.
        next(LoginActivity.class);
        click(a, R.id.iv_collection);
        next(LoginActivity.class);
        // The favourite icon must not turn selected for a guest.
        assertFalse(a.findViewById(R.id.iv_collection).isSelected());
    }

    @Test
    public void loggedInUserCommentsLikesAndKeepsFavourite() throws Exception {
        Ui.newUser();
        NewsDetailActivity a = open("121", "新闻121");
        waitUntil(() -> comments(a) == 10);
        // The like count is snapshotted so the wait below detects exactly one new like request.
        int likes = TestApp.server.hits("bNews/praise");
        click(a, R.id.iv_thumb);
        waitUntil(() -> TestApp.server.hits("bNews/praise") == likes + 1);

        comment(a, "观点很有帮助");
        waitUntil(() -> "评论成功".equals(toast()));
        int checks = TestApp.server.hits("me/getUserIsStore");
        NewsDetailActivity again = open("121", "新闻121");
        // A fresh screen for the same id must both load its comments and ask the server for the
        // favourite state before the test clicks.
        waitUntil(() -> comments(again) == 10 && TestApp.server.hits("me/getUserIsStore") > checks);
        Ui.idle(200); // 收藏状态的回复先到，再点收藏
        // The bar total now includes the comment posted above.
        assertEquals("13", bar(again, R.id.tv_comment));

        click(again, R.id.iv_collection);
        waitUntil(() -> again.findViewById(R.id.iv_collection).isSelected());
        // 收藏页列出这条新闻，历史页列出看过的新闻
        CollectionActivity c = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitUntil(() -> rows(c, CollectionFragment.class) == 1);
        // The history page shows one row even though news 121 has been opened twice.
        assertEquals(1, rows(c, HistoryFragment.class));

        // 再次打开时显示已收藏，再点一次取消
        NewsDetailActivity third = open("121", "新闻121");
        // The favourite state is fetched on open, so the icon shows as selected without any click.
        waitUntil(() -> third.findViewById(R.id.iv_collection).isSelected());
        click(third, R.id.iv_collection);
        waitUntil(() -> !third.findViewById(R.id.iv_collection).isSelected());
    }

    /**
     * Every fragment's root view is cast to ListView, so each fragment in CollectionActivity must
     * have a ListView root. A matching page whose adapter is still null is skipped, and -1 means
     * no page has data yet.
     */
    private static int rows(CollectionActivity c, Class<?> page) {
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            ListView list = (ListView) f.getView();
            if (page.isInstance(f) && list.getAdapter() != null) return list.getAdapter().getCount();
        }
        return -1;
    }
}
