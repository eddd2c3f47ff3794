/*
 * Tests the market screens against TestApp.server: the three polled list pages inside
 * MainActivity's MARKET fragment, the quote detail with its K-line and minute charts, the
 * watch-list editor and the drag-sort screen. Helpers call NetWork directly with the signed-in
 * user's signature and wait for each DataListener reply; any onError fails the test. Polling is
 * observed in two ways: a list field replaced by a new object, and a server API's hit count
 * staying flat over 1.5 s. stopPolling posts EndThreadMSG and idles after every test.
 */
package com.pelvovex.app.ui.market;

import static com.pelvovex.app.TestUtil.waitUntil;
import static com.pelvovex.app.ui.Ui.click;
import static com.pelvovex.app.ui.Ui.text;
import static com.pelvovex.app.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.TestApp;
import com.pelvovex.app.adapter.LVMarketDataAdapter;
import com.pelvovex.app.adapter.RVMainMarketDataAdapter;
import com.pelvovex.app.adapter.RVMarketDataAdapter;
import com.pelvovex.app.bean.ExchangeRatePrice;
import com.pelvovex.app.bean.FirstCatalogBO;
import com.pelvovex.app.bean.MarketDataBO;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.message.EndThreadMSG;
import com.pelvovex.app.ui.Ui;
import com.pelvovex.app.ui.launch.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 行情页三种列表的轮询刷新、行情详情（报价、K线/分时、相关新闻）、编辑自选的添加和删除、拖动排序。 */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {

    @After
    public void stopPolling() throws Exception {
        // Stops polling threads left by a test, and the 1.2 s idle lets pending work run before
        // the next test starts.
        EventBus.getDefault().post(new EndThreadMSG("test"));
        Ui.idle(1200);
    }

    private static String token() {
        // The signed-in user's signature, used as the token for direct NetWork calls; callers run
        // after Ui.newUser.
        return GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
    }

    /** 服务器上当前用户的自选，按顺序拼成 ",id,id" */
    private static String watchList() throws Exception {
        // The one-element array lets the anonymous listener hand back its result; null means no
        // reply yet.
        final String[] ids = {null};
        // Asks for catalog -2000, the same id the editor test gives the own-list catalog.
        NetWork.getUserCatalogList(0, "-2000", token(), "1", new Listener() {
            @Override
            public void onSuccess(int event_tag, Object data) {
                String s = "";
                // Each id gets a leading comma, so ids 101 and 401 give ",101,401", and an empty
                // list gives the empty string.
                for (SecondCatalogBO bo : (List<SecondCatalogBO>) data) {
                    s += "," + bo.getId();
                }
                ids[0] = s;
            }
        });
        waitUntil(() -> ids[0] != null);
        return ids[0];
    }

    private static void addToWatchList(String... ids) throws Exception {
        // Adds one id at a time and waits for each reply, so the requests reach the server in
        // argument order.
        for (String id : ids) {
            final boolean[] done = {false};
            NetWork.addUserDataCatalog(0, token(), id, new Listener() {
                @Override
                public void onSuccess(int event_tag, Object data) {
                    done[0] = true;
                }
            });
            waitUntil(() -> done[0]);
        }
    }

    /**
     * Base for the helpers' listeners: an error reply fails the test with the server's message, so
     * subclasses implement only onSuccess.
     */
    private abstract static class Listener implements DataListener {
        @Override
        public void onError(int event_tag, String msg) {
            throw new AssertionError(msg);
        }
    }

    /**
     * Counts the items of the view with this id inside f, treating it as a ListView or else as a
     * RecyclerView; a missing adapter counts as 0.
     */
    private static int rows(Fragment f, int id) {
        View v = f.getView().findViewById(id);
        return v instanceof ListView ? (((ListView) v).getAdapter() == null ? 0 : ((ListView) v).getAdapter().getCount())
                : (((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount());
    }

    /** 轮询的回复换掉了列表 */
    private static void polled(Object screen, String field) throws Exception {
        // Compares by identity: the poll must assign a new list object, whatever its contents.
        Object first = getField(screen, field);
        waitUntil(() -> getField(screen, field) != first);
    }

    /** 一轮睡眠加最后一次请求之后，这个接口不再被请求 */
    private static void pollingStopped(String api) throws Exception {
        // The first 1.5 s lets a request already in flight finish; the count must then stay the
        // same over the next 1.5 s.
        Ui.idle(1500);
        int hits = TestApp.server.hits(api);
        Ui.idle(1500);
        assertEquals(hits, TestApp.server.hits(api));
    }

    /**
     * Returns the first child of the MARKET fragment that is an instance of cls, or null.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("MARKET").getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void marketListsFillAndRefreshByPollingAndAWatchListFromEmpty() throws Exception {
        Ui.newUser();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, R.id.layout_nav_market);
        TabLayout tabs = main.findViewById(R.id.mTabLayout);
        waitUntil(() -> tabs.getTabCount() == 6);
        assertEquals("大盘", tabs.getTabAt(0).getText());

        MainMarketFragment mainList = page(main, MainMarketFragment.class);
        waitUntil(() -> rows(mainList, R.id.mListView) == 4);
        polled(mainList, "list");
        OptionalMarketFragment optional = page(main, OptionalMarketFragment.class);
        waitUntil(() -> getField(optional, "list") != null);
        // With no watch rows the ll_title header is hidden; it becomes visible once rows appear.
        assertEquals(View.GONE, optional.getView().findViewById(R.id.ll_title).getVisibility());
        // 自选从空开始：加上的两条在下一次轮询时出现
        addToWatchList("201", "101");
        waitUntil(() -> rows(optional, R.id.mListView) == 2);
        assertEquals(View.VISIBLE, optional.getView().findViewById(R.id.ll_title).getVisibility());
        ListView watch = optional.getView().findViewById(R.id.mListView);
        // Builds the first row straight from the adapter, so no layout pass is needed to read its
        // text.
        View row = watch.getAdapter().getView(0, null, watch);
        assertEquals("现货黄金", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The change rate must be a decimal with an optional minus sign and a percent sign, such
        // as -0.52% or 1.3%.
        assertTrue(((TextView) row.findViewById(R.id.tv_change_rate)).getText().toString().matches("-?[0-9.]+%"));
        polled(optional, "list");

        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(2);
        ProjectMarketFragment project = page(main, ProjectMarketFragment.class);
        // The project page shows 5 list rows plus 3 grid items in its RecyclerView.
        waitUntil(() -> rows(project, R.id.mListView) == 5 && rows(project, R.id.mRecyclerView) == 3);
        polled(project, "list");
        polled(project, "list_main");
        // 重建（如旋转屏幕）后恢复的自选页和项目页仍按原分类加载
        c.recreate();
        ProjectMarketFragment restored = page(c.get(), ProjectMarketFragment.class);
        // page(c.get(), ...) is called again inside the lambda, because recreate builds a new
        // activity with new fragments.
        waitUntil(() -> rows(restored, R.id.mListView) == 5 && rows(page(c.get(), OptionalMarketFragment.class), R.id.mListView) == 2);

        // 轮询中登录失效：不再每秒打开登录页
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Ui.loggedOut();
        // The 2.5 s idle spans several polls made while logged out.
        Ui.idle(2500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 页面销毁（没有 EndThreadMSG）后三个列表的轮询都停下
        c.pause().stop().destroy();
        pollingStopped("data/getDataCatalogList");
    }

    @Test
    public void aRecycledQuoteRowWithoutDataShowsNoOtherQuote() {
        // quoted has a price, diff and diff rate; bare has no curData at all.
        SecondCatalogBO quoted = new SecondCatalogBO(), bare = new SecondCatalogBO();
        quoted.setCurData(new MarketDataBO());
        quoted.getCurData().setPrice("1.25");
        quoted.getCurData().setDiff("0.01");
        quoted.getCurData().setDiffRate("0.8");
        List<SecondCatalogBO> l = Arrays.asList(quoted, bare);
        Context ctx = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(ctx);
        LVMarketDataAdapter lv = new LVMarketDataAdapter(l, ctx);
        View row = lv.getView(0, null, parent);
        // Binding the bare item into the row first used for the quoted one must clear the price
        // rather than leave 1.25 behind.
        lv.getView(1, row, parent);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_current_price)).getText().toString());
        // Runs the same check for both RecyclerView adapters: position 0 and then position 1 are
        // bound into one holder, and the change rate must end up empty.
        for (RecyclerView.Adapter a : new RecyclerView.Adapter[]{new RVMarketDataAdapter(ctx, l), new RVMainMarketDataAdapter(ctx, l)}) {
            RecyclerView.ViewHolder h = a.createViewHolder(parent, 0);
            a.bindViewHolder(h, 0);
            a.bindViewHolder(h, 1);
            assertEquals("", ((TextView) h.itemView.findViewById(R.id.tv_change_rate)).getText().toString());
        }
    }

    @Test
    public void quoteDetailShowsQuoteBothChartsAndNews() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MarketDetailActivity.class);
        i.putExtra("catalogCode", "XAUUSD");
        i.putExtra("name", "现货黄金");
        MarketDetailActivity a = Robolectric.buildActivity(MarketDetailActivity.class, i).setup().get();
        View kLine = a.findViewById(R.id.kchart_view), minute = a.findViewById(R.id.minuteChartView);
        ListView news = a.findViewById(R.id.mListView);
        // Waits for three separate replies: the quote, the related news, and 100 K-line points in
        // the chart adapter.
        waitUntil(() -> text(a, R.id.tv_current_price).length() > 0 && news.getAdapter().getCount() > 0
                && ((com.pelvovex.app.widget.kline.KChartAdapter) getField(a, "mAdapter")).getCount() == 100);
        assertEquals("现货黄金", text(a, R.id.tv_name));
        assertTrue(text(a, R.id.tv_high).matches("[0-9.]+"));
        assertTrue(a.findViewById(R.id.tv_time2).isSelected());
        assertEquals(View.VISIBLE, kLine.getVisibility());

        // tv_time1 switches to the minute chart; the wait below covers its load.
        click(a, R.id.tv_time1);
        assertTrue(a.findViewById(R.id.tv_time1).isSelected());
        assertFalse(a.findViewById(R.id.tv_time2).isSelected());
        waitUntil(() -> minute.getVisibility() == View.VISIBLE && kLine.getVisibility() == View.GONE);
        // 参考价是最早的价格（起始价），不是随机数；空的回复不崩溃
        assertEquals((Float) getField(minute, "mValueStart"), (Float) getField(minute, "mReferencePrice"));
        // Feeds an empty list into the onSuccess callback with tag 1 directly; it must return
        // without throwing.
        a.onSuccess(1, new ArrayList<ExchangeRatePrice>());
        // tv_time6 switches back to the K-line chart.
        click(a, R.id.tv_time6);
        waitUntil(() -> kLine.getVisibility() == View.VISIBLE && minute.getVisibility() == View.GONE);

        a.closeActivity();
        assertTrue(a.isFinishing());
    }

    @Test
    public void quoteDetailReloadsKLineEvery30PassesAndStopsPollingWhenDestroyed() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MarketDetailActivity.class);
        i.putExtra("catalogCode", "XAUUSD");
        ActivityController<MarketDetailActivity> c = Robolectric.buildActivity(MarketDetailActivity.class, i).setup();
        waitUntil(() -> text(c.get(), R.id.tv_current_price).length() > 0);
        // 第 30 轮再取一次 K 线（计数从 28 开始，不必等 30 秒）
        int k = TestApp.server.hits("data/getKData");
        // The private counter is written by reflection, and the hit count read just before lets
        // the wait detect the extra getKData request.
        setField(c.get(), "count", 28);
        waitUntil(() -> TestApp.server.hits("data/getKData") > k);
        // 被系统销毁（如旋转屏幕），不经返回键，轮询也停下
        c.pause().stop().destroy();
        // Checks that data/getData requests stop once the activity is destroyed.
        pollingStopped("data/getData");
    }

    @Test
    public void editorAddsFromCatalogAndDeletesInShakeMode() throws Exception {
        Ui.newUser();
        ActivityController<EditOptionalActivity> c = Robolectric.buildActivity(EditOptionalActivity.class).setup();
        EditOptionalActivity a = c.get();
        TabLayout tabs = a.findViewById(R.id.mTabLayout);
        // Expects four category tabs, the first of them forex.
        waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("外汇", tabs.getTabAt(0).getText());
        // The forex page is taken as fragment 0 of the activity's fragment manager.
        Fragment forex = a.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> rows(forex, R.id.mListView) == 5);
        ListView catalog = forex.getView().findViewById(R.id.mListView);
        // Adds the item at position 1; the server's watch list afterwards is ",102", so that row's
        // id is 102.
        catalog.getAdapter().getView(1, null, catalog).findViewById(R.id.tv_add).performClick();
        RecyclerView selected = a.findViewById(R.id.mRecyclerView);
        waitUntil(() -> selected.getAdapter().getItemCount() == 1);
        assertEquals("添加成功", toast());
        assertEquals(",102", watchList());

        // Edit mode changes the button label and shows delete icons on the selected items.
        click(a, R.id.tv_edit);
        assertEquals("完成编辑", text(a, R.id.tv_edit));
        // A holder is created and bound by hand, so its delete icon can be checked and clicked
        // without laying out the RecyclerView.
        RecyclerView.ViewHolder h = selected.getAdapter().createViewHolder(selected, 0);
        selected.getAdapter().bindViewHolder(h, 0);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.iv_delete).getVisibility());
        // The hit count taken before the delete lets the wait below see the reload.
        int reloads = TestApp.server.hits("data/getDataCatalogList");
        h.itemView.findViewById(R.id.iv_delete).performClick();
        // 删除成功后发 DeleteMsg，编辑页从服务器重新加载自选
        waitUntil(() -> TestApp.server.hits("data/getDataCatalogList") > reloads && a.mProgressDialog == null);
        // After the reload, both the editor's list and the server's watch list are empty.
        assertEquals(0, selected.getAdapter().getItemCount());
        assertEquals("", watchList());

        // 重建（如旋转屏幕）后恢复的分类页仍加载原来的分类
        c.recreate();
        // The restored fragment is taken from the new activity c.get(), not from the old a.
        Fragment restored = c.get().getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> rows(restored, R.id.mListView) == 5);
        // 分类里只有大盘和自选：没有分类页，也不崩溃
        FirstCatalogBO mainIndex = new FirstCatalogBO(), own = new FirstCatalogBO();
        mainIndex.setId("-1000");
        own.setId("-2000");
        // Calls the catalog callback directly with tag 20 and a catalog holding only ids -1000 and
        // -2000; the tab layout must end up with 0 tabs.
        c.get().onSuccess(20, new ArrayList<>(Arrays.asList(mainIndex, own)));
        assertEquals(0, ((TabLayout) c.get().findViewById(R.id.mTabLayout)).getTabCount());
        c.pause().stop().destroy();
    }

    @Test
    public void dragReorderIsSentToTheServer() throws Exception {
        Ui.newUser();
        // Adds 201, 101 and 401 in that order, so the watch list starts as ",201,101,401".
        addToWatchList("201", "101", "401");
        SortMarketActivity a = Robolectric.buildActivity(SortMarketActivity.class).setup().get();
        ListView list = a.findViewById(R.id.mListView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Measures and lays out the list at 480x800 by hand, so its children exist and have
        // positions for the touch events.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Finds the drag handle of the first row and converts its rect into list coordinates, so
        // the touch starts on the handle.
        View handle = list.getChildAt(0).findViewById(R.id.iv_move);
        Rect r = new Rect();
        handle.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(handle, r);
        // The target y is the vertical middle of the third row.
        float y = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
        // Down on the handle, move to the third row, then up there: the first item, 201, is
        // dragged to the end.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, r.centerX(), y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), y, 0));
        // Expected server order ",101,401,201": 201 is taken from the front and dropped after 401.
        waitUntil(() -> watchList().equals(",101,401,201"));
    }
}
