/*
 * Covers the video tab's column grid, the detail screen with related videos and comment paging,
 * inline playback in a list, and the standalone comment page. host places a fragment in a bare
 * FragmentActivity. Private state such as mListBOS, count, catalogId and listVideoUtil is read by
 * reflection, so renaming those fields breaks these tests. layout forces a 480x800 measure and
 * layout so rows and players exist without a window. A posted comment is verified three ways: the
 * count field rises by one, the list falls back to its first page, and the new comment is first.
 */
package com.pelvovex.app.ui.video;

import static com.pelvovex.app.TestUtil.waitUntil;
import static com.pelvovex.app.ui.Ui.click;
import static com.pelvovex.app.ui.Ui.loadMore;
import static com.pelvovex.app.ui.Ui.next;
import static com.pelvovex.app.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.CommentListBO;
import com.pelvovex.app.ui.Ui;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.ui.launch.MainActivity;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 视频页（栏目、两列网格）、视频详情（相关视频、评论）、列表内播放、评论页。 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() {
        Ui.loggedOut();
    }

    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists by the time host
        // returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    private static int items(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void layout(View v) {
        // Nothing lays the list out on its own here, so this must run after every change that
        // affects rows, such as a play click or setSelection.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static String firstComment(Object screen) {
        // This is an unchecked cast: the field must hold a List of CommentListBO. After a post,
        // index 0 is the comment just submitted.
        return ((List<CommentListBO>) getField(screen, "mListBOS")).get(0).getComment();
    }

    @Test
    public void videoTabGridOpensDetailWithRelatedVideosAndPostsCommentAfterPaging() throws Exception {
        Ui.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.layout_nav_video);
        TabLayout tabs = main.findViewById(R.id.tab_market);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("股票", tabs.getTabAt(0).getText());
        VideoRecycleFragment page = null;
        // Picks the column page whose catalogId field equals "1". If none matches, page stays null
        // and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("VIDEO").getChildFragmentManager().getFragments()) {
            if ("1".equals(getField(f, "catalogId"))) {
                page = (VideoRecycleFragment) f;
            }
        }
        RecyclerView grid = page.getView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> items(grid) == 8);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
        // Binds a fresh holder for position 7 directly, so the last of the eight items is checked
        // without scrolling the grid.
        grid.getAdapter().bindViewHolder(row, 7);
        String title = ((TextView) row.itemView.findViewById(R.id.tv_top_title)).getText().toString();
        assertTrue(title.startsWith("股票·"));
        row.itemView.performClick();

        VideoDetailActivity detail = next(VideoDetailActivity.class);
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ListView related = detail.findViewById(R.id.lv_video_list);
        // The related list and the comment adapter are loaded separately, so the test waits for
        // both.
        waitUntil(() -> related.getAdapter() != null && getField(detail, "mAdapter") != null);
        assertEquals(4, related.getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_relate_name).getVisibility());
        // count is the server's comment total. Five rows show at first, and one more page raises
        // this to at most 10: a count of 7 gives 7, and a count of 30 gives 10.
        int count = getField(detail, "count");
        RecyclerView comments = detail.findViewById(R.id.mRecyclerView);
        assertEquals(5, items(comments));
        loadMore(detail);
        waitUntil(() -> items(comments) == Math.min(10, count));

        // Called directly, skipping the input UI. The account from Ui.newUser is what lets the
        // post go through.
        detail.submitComment("讲得清楚");
        waitUntil(() -> (int) getField(detail, "count") == count + 1);
        assertEquals("评论成功", toast());
        // After the post, the list is reset to a single page of 5.
        assertEquals(5, items((RecyclerView) detail.findViewById(R.id.mRecyclerView)));
        assertEquals("讲得清楚", firstComment(detail));
    }

    @Test
    public void inlineListPlaysInTheRowAndMovesToSmallWindowWhenScrolledAway() throws Exception {
        VideoListFragment f = new VideoListFragment();
        FragmentActivity a = host(f);
        ListView list = a.findViewById(R.id.video_list);
        waitUntil(() -> list.getAdapter() != null);
        // There are 24 rows in total, but only the ones that fit in 800 px get child views after
        // layout.
        assertEquals(24, list.getAdapter().getCount());
        layout(list);
        list.getChildAt(0).findViewById(R.id.tv_play).performClick();
        // Laying out again after the play click lets row 0 place its player inside fl_container.
        layout(list);
        ListVideoUtil util = getField(f, "listVideoUtil");
        assertEquals(0, util.getPlayPosition());
        GSYVideoPlayer player = (GSYVideoPlayer) ((ViewGroup) list.getChildAt(0).findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        ViewGroup content = a.findViewById(android.R.id.content);
        // The child count of the content root is taken as a baseline before any small window is
        // added.
        int views = content.getChildCount();
        // Scrolling to row 20 takes row 0 off screen. The playing video then moves into a small
        // window added to the content root, adding one child.
        list.setSelection(20);
        layout(list);
        assertTrue(util.isSmall());
        assertEquals(views + 1, content.getChildCount());
        // Scrolling back removes the small window, and the video returns to row 0 with its play
        // position unchanged.
        list.setSelection(0);
        layout(list);
        assertEquals(views, content.getChildCount());
        assertEquals(0, util.getPlayPosition());
    }

    @Test
    public void commentPagePagesToTheLastCommentAndPostsOnlyWhenLoggedIn() throws Exception {
        CommentFragment f = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(CommentFragment.DATA, "301");
        f.setArguments(args);
        FragmentActivity a = host(f);
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        waitUntil(() -> rv.getAdapter() != null);
        int count = getField(f, "count");
        // This range guarantees exactly two pages: 10 rows first, then the rest. For example, a
        // count of 14 shows 10 rows, then 14.
        assertTrue(count > 10 && count <= 20);
        assertEquals(10, items(rv));
        loadMore(a);
        waitUntil(() -> items(rv) == count);
        loadMore(a);
        assertEquals("没有更多数据了", toast());

        // Not logged in yet, so the post opens LoginActivity instead of reaching the server.
        f.submitComment("先看看");
        next(LoginActivity.class);
        Ui.newUser();
        f.submitComment("先看看");
        waitUntil(() -> (int) getField(f, "count") == count + 1);
        assertEquals("评论成功", toast());
        // Posting reloads the comments from a first page of 10 rows.
        assertEquals(10, items((RecyclerView) a.findViewById(R.id.mRecyclerView)));
        assertEquals("先看看", firstComment(f));
    }
}
