/*
 * Covers news, comments, favourites, the watch list, quotes and flash news on StubServer through
 * NetWork. Assertions rely on data the server starts with: 23 items in category "2", 5 banner
 * items, news 105 and 203, catalog 301 with code USOIL, and the XAUUSD quotes. Counts that tests
 * change are compared before and after, so earlier tests in the same JVM do not break them. Each
 * test that needs a login signs up its own phone number.
 */
package com.pelvovex.app.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvovex.app.bean.CommentBO;
import com.pelvovex.app.bean.ExchangeRatePrice;
import com.pelvovex.app.bean.IsStoreBO;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.bean.NewsListBO;
import com.pelvovex.app.bean.SecondCatalogBO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** News, comments, favourites, the watch list and quotes on the stand-in server, through NetWork. */
@RunWith(RobolectricTestRunner.class)
public class ServerContentTest {

    @Test
    public void newsListPagesFlagsBannerSearchesAndCountsPraise() throws Exception {
        // Category "2", flag 0, page 3, page size 10. With 23 items the pages hold 10, 10 and 3,
        // so page 3 has 3.
        NewsListBO page3 = Reply.of(r -> NetWork.list(1, "2", 0, 3, 10, r)).data();
        assertEquals("23", page3.getCount());
        assertEquals(3, page3.getList().size());
        // Flag 1 asks for the banner set, which has 5 items.
        NewsListBO banner = Reply.of(r -> NetWork.list(2, "2", 1, 1, 10, r)).data();
        assertEquals("5", banner.getCount());

        NewsListBO found = Reply.of(r -> NetWork.search(3, 1, "黄金", r)).data();
        assertFalse(found.getList().isEmpty());
        // Every result's title must contain the keyword.
        for (NewsBO n : found.getList()) assertTrue(n.getTitle().contains("黄金"));

        NewsBO first = found.getList().get(0);
        // Praise is sent with an empty token, so it works without a login.
        Reply.of(r -> NetWork.praise(4, "", first.getId(), r)).data();
        // Searching by the exact title expects that item first.
        NewsListBO again = Reply.of(r -> NetWork.search(5, 1, first.getTitle(), r)).data();
        assertEquals(Integer.parseInt(first.getGoodCount()) + 1, Integer.parseInt(again.getList().get(0).getGoodCount()));
    }

    @Test
    public void commentIsListedFirstWithTheNewCount() throws Exception {
        String token = Reply.signUp("14799900011").getSignature();
        // The count is read first because earlier runs may already have commented on news 105.
        int before = Integer.valueOf(((CommentBO) Reply.of(r -> NetWork.findComment(1, "105", 1, "10", r)).data()).getCount());
        assertEquals("请先登录", Reply.of(r -> NetWork.comment(2, "bad", "105", "看涨", r)).error);
        Reply.of(r -> NetWork.comment(3, token, "105", "看涨", r)).data();

        // A page size of "1" returns only the newest comment, the one just posted.
        CommentBO after = Reply.of(r -> NetWork.findComment(4, "105", 1, "1", r)).data();
        assertEquals(String.valueOf(before + 1), after.getCount());
        assertEquals(1, after.getList().size());
        assertEquals("看涨", after.getList().get(0).getComment());
        // signUp names the user 用户 plus the phone digits from index 7. "14799900011".substring(7)
        // is "0011".
        assertEquals("用户0011", after.getList().get(0).getUserName());
    }

    @Test
    public void favouriteTogglesAndIsListed() throws Exception {
        String token = Reply.signUp("14799900012").getSignature();
        // The last argument "1" adds a favourite and "0" removes it. Both calls use type "0".
        Reply.of(r -> NetWork.addUserStore(1, token, "203", "0", "1", r)).data();
        assertEquals(1, ((IsStoreBO) Reply.of(r -> NetWork.getUserIsStore(2, token, "203", "0", r)).data()).getIsStore());
        List<NewsBO> stored = Reply.of(r -> NetWork.getUserStoreList(3, token, "1", "10", r)).data();
        assertEquals("203", stored.get(0).getId());

        Reply.of(r -> NetWork.addUserStore(4, token, "203", "0", "0", r)).data();
        assertEquals(0, ((IsStoreBO) Reply.of(r -> NetWork.getUserIsStore(5, token, "203", "0", r)).data()).getIsStore());
        // The account is new and held only 203, so the list is empty after the removal.
        assertTrue(((List<?>) Reply.of(r -> NetWork.getUserStoreList(6, token, "1", "10", r)).data()).isEmpty());
    }

    @Test
    public void watchListKeepsTheSortedOrder() throws Exception {
        String token = Reply.signUp("14799900013").getSignature();
        // A bad token is refused before any list is returned.
        assertEquals("请先登录", Reply.of(r -> NetWork.getUserCatalogList(1, "-2000", "bad", "1", r)).error);
        for (String id : new String[]{"101", "201", "301"}) {
            Reply.of(r -> NetWork.addUserDataCatalog(2, token, id, r)).data();
        }
        // The comma-separated ids set the order 301, 101, 201. Deleting 101 leaves 301, 201.
        Reply.of(r -> NetWork.sortUserDataCatalog(3, ",301,101,201", token, r)).data();
        Reply.of(r -> NetWork.delUserDataCatalog(4, "101", token, r)).data();

        List<SecondCatalogBO> list = Reply.of(r -> NetWork.getUserCatalogList(5, "-2000", token, "1", r)).data();
        List<String> ids = new ArrayList<>();
        for (SecondCatalogBO s : list) ids.add(s.getId());
        assertEquals(List.of("301", "201"), ids);
        // The first entry also carries a current quote.
        assertEquals("USOIL", list.get(0).getCode());
        assertNotNull(list.get(0).getCurData().getPrice());
    }

    @Test
    public void kDataGivesCandlesOfTheIntervalNewestFirst() throws Exception {
        // Asks for 100 candles of 15 minutes each.
        List<ExchangeRatePrice> k = Reply.of(r -> NetWork.getKData(1, "XAUUSD", "15", "100", r)).data();
        assertEquals(100, k.size());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 1; i < k.size(); i++) {
            // Neighbours are 15 * 60 * 1000 = 900000 ms apart, and the earlier index is the later
            // time.
            long gap = f.parse(k.get(i - 1).getAddTime()).getTime() - f.parse(k.get(i).getAddTime()).getTime();
            assertEquals(15 * 60 * 1000, gap);
            ExchangeRatePrice c = k.get(i);
            // Each candle's high is at least its open and close, and its low at most.
            assertTrue(c.getHigh() >= Math.max(c.getOpen(), c.getClose()) && c.getLow() <= Math.min(c.getOpen(), c.getClose()));
        }
        List<ExchangeRatePrice> quote = Reply.of(r -> NetWork.getData(2, "XAUUSD", r)).data();
        ExchangeRatePrice q = quote.get(0);
        // The diff is the current price minus the close, within 0.02 to allow for rounding in the
        // strings.
        assertEquals(Float.parseFloat(q.getPrice()) - q.getClose(), Float.parseFloat(q.getDiff()), 0.02f);
        // An interval the server does not support gives this exact message.
        assertEquals("不支持的周期: W", Reply.of(r -> NetWork.getKData(3, "XAUUSD", "W", "100", r)).error);
    }

    @Test
    public void flashNewsComesAsRawData() throws Exception {
        // The reply is the raw body string, parsed here with org.json. It comes from
        // Api.GET_IMPORTANT_NEWS, which TestApp points at the test server.
        String raw = Reply.of(r -> NetWork.getImprotantNews(1, r)).data();
        JSONArray data = new JSONObject(raw).getJSONArray("data");
        assertTrue(data.length() > 0);
        // 19 characters is the length of the "yyyy-MM-dd HH:mm:ss" layout.
        assertEquals(19, data.getJSONObject(0).getString("time").length());
        assertFalse(data.getJSONObject(0).getString("title").isEmpty());
    }
}
