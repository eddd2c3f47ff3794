/*
 * Shows one product's live quote, a price chart and a list of related news. initView binds the
 * views and the six period tabs, and processLogic sets up the chart and news list, reads the
 * product from the Intent and starts a background polling loop. Quotes are polled each second and
 * chart data less often. Every response comes back through onSuccess, keyed by the event tag it
 * was requested with. The shared isContinue flag stops the loop and makes onSuccess drop responses
 * once the screen is closing.
 */
package com.pelvovex.app.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.zaldavex.kchartlib.chart.KChartView;
import com.github.zaldavex.kchartlib.chart.MinuteChartView;
import com.github.zaldavex.kchartlib.chart.formatter.DateFormatter;
import com.github.zaldavex.kchartlib.utils.DateUtil;
import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVNewsAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.ExchangeRatePrice;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.bean.NewsListBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.ui.news.NewsDetailActivity;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.util.XMGTools;
import com.pelvovex.app.widget.kline.DataHelper;
import com.pelvovex.app.widget.kline.KChartAdapter;
import com.pelvovex.app.widget.kline.KLineEntity;
import com.pelvovex.app.widget.kline.MinuteLineEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MarketDetailActivity extends BaseActivity implements DataListener, View.OnClickListener {
    /**
     * mKChartView draws candlesticks and mMinuteChartView draws the intraday line; each chart
     * response in onSuccess makes exactly one of them visible.
     */
    private KChartView mKChartView;
    private MinuteChartView mMinuteChartView;
    private String catalogCode;//产品代码
    private String name;//产品名称

    private TextView tv_name, tv_current_price, tv_change_price, tv_change_rate;
    private TextView tv_open, tv_close, tv_high, tv_low;
    private ListView mListView;
    private Toolbar mToolbar;
    //底部时间
    private TextView tv_time1, tv_time2, tv_time3, tv_time4, tv_time5, tv_time6, tv_time;

    /**
     * Event tags handed to NetWork and switched on in onSuccess; they must stay distinct or a
     * response would be routed to the wrong branch.
     */
    private final int getKData = 1, getData = 2, stockRelated = 20;//网络接口
    /**
     * tag is the chart period sent with getKData and is replaced by the selected tab's view tag
     * whenever that tag is set; the value "1" selects the minute chart in onSuccess. rows is the
     * number of points requested.
     */
    private String tag = "5", rows = "100";//k线数据标签
    private KChartAdapter mAdapter;//k线数据适配器
    /**
     * volatile because it is cleared on the UI side by closeActivity and onDestroy but read by the
     * polling thread.
     */
    private volatile boolean isContinue = true;//循环标签
    private final long span = 1000;//数据刷新频率，单位毫秒
    private final int k_refresh_span = 30;//k线图刷新间隔
    /**
     * Pass counter of the polling loop; only that thread reads or changes it.
     */
    private int count = 0;
    private final int size = 30;//新闻列表数量
    private int page = 1;

    private LVNewsAdapter mLVNewsAdapter;
    private List<NewsBO> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_detail);

        setWhiteStyle();

        tv_time1 = getViewById(R.id.tv_time1);
        tv_time2 = getViewById(R.id.tv_time2);
        tv_time3 = getViewById(R.id.tv_time3);
        tv_time4 = getViewById(R.id.tv_time4);
        tv_time5 = getViewById(R.id.tv_time5);
        tv_time6 = getViewById(R.id.tv_time6);
        // tv_time is the selected period tab; the second tab starts selected, so the first chart
        // request uses its tag, or "5" if it has none.
        tv_time = tv_time2;
        tv_time2.setSelected(true);

        tv_name = findViewById(R.id.tv_name);
        tv_current_price = findViewById(R.id.tv_current_price);
        tv_change_price = findViewById(R.id.tv_change_price);
        tv_change_rate = findViewById(R.id.tv_change_rate);

        tv_open = getViewById(R.id.tv_open);
        tv_close = getViewById(R.id.tv_close);
        tv_high = getViewById(R.id.tv_high);
        tv_low = getViewById(R.id.tv_low);

        mListView = getViewById(R.id.mListView);
        mListView.setFocusable(false);

        mToolbar = getViewById(R.id.mToolbar);

        mKChartView = getViewById(R.id.kchart_view);
        mMinuteChartView = getViewById(R.id.minuteChartView);
        mMinuteChartView.setBackground("#FFFFFF");

        tv_time1.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        tv_time3.setOnClickListener(this);
        tv_time4.setOnClickListener(this);
        tv_time5.setOnClickListener(this);
        tv_time6.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //初始化一个适配器
        mAdapter = new KChartAdapter();
        // The adapter must be attached before the loop starts, since chart responses push rows
        // into mAdapter.
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        mKChartView.setGridRows(2);
        mKChartView.setGridColumns(4);
        //true为支持缩放，false为不支持
        mKChartView.setScaleEnable(true);

        initListView();//初始化新闻列表
        // Must run before refreshThread because getData and getKData send catalogCode; without
        // this order the first requests would carry a null code.
        initDataByIntent();//读取传入参数并请求相关新闻

        refreshThread();//启动线程，循环刷新行情数据和k线数据

        // The toolbar back arrow goes through closeActivity so polling stops before finish.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void initListView() {
        list = new ArrayList<>();
        mLVNewsAdapter = new LVNewsAdapter(list, this);
        mListView.setAdapter(mLVNewsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the list field, which onSuccess replaces with the server list and hands
                // to the adapter, so row positions match the entries shown.
                jumpWeb(list.get(position));
            }
        });
    }


    /**
     * Passes the title, link and the whole NewsBO to NewsDetailActivity, then plays a fade
     * transition.
     */
    private void jumpWeb(NewsBO bean) {
        Intent i = new Intent(MarketDetailActivity.this, NewsDetailActivity.class);
        i.putExtra("title", bean.getTitle());
        i.putExtra("url", bean.getHref());
        i.putExtra("news", bean);
        startActivity(i);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private void refreshThread() {
        // Interrupting this thread does not stop it: the exception is printed and the loop
        // continues while isContinue is true.
        Thread refresh_thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop runs off the main thread and only checks isContinue between passes.
                // closeActivity and onDestroy clear the flag, so up to one more getData call can go
                // out after finish().
                while (isContinue) {
                    // K data is fetched when count is a multiple of k_refresh_span (30): on the
                    // first pass and then every 30th pass; setTabTextColor also fetches it.
                    if (count % k_refresh_span == 0) {
                        getKData();
                    }
                    count++;
                    getData();
                    try {
                        sleep(span);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        refresh_thread.start();
    }

    /**
     * Either extra can be null if the caller omitted it; no check is made before the requests use
     * catalogCode.
     */
    private void initDataByIntent() {
        catalogCode = getIntent().getStringExtra("catalogCode");
        name = getIntent().getStringExtra("name");

        stockRelated();
    }

    private void stockRelated() {
        NetWork.stockRelated(stockRelated, catalogCode, page, size, this);
    }

    private void getData() {
        NetWork.getData(getData, catalogCode, this);
    }

    private void getKData() {
        // A tab without a view tag keeps the previous period rather than resetting it.
        if (tv_time.getTag() != null) {
            tag = tv_time.getTag().toString();
        }
        NetWork.getKData(getKData, catalogCode, tag, rows, this);
    }

    /**
     * Marks only tv_time as selected, then requests chart data at once so a period change does not
     * wait for the loop's next chart pass.
     */
    private void setTabTextColor() {
        tv_time1.setSelected(false);
        tv_time2.setSelected(false);
        tv_time3.setSelected(false);
        tv_time4.setSelected(false);
        tv_time5.setSelected(false);
        tv_time6.setSelected(false);
        tv_time.setSelected(true);
        getKData();
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        if (!isContinue) {
            return;
        }
        switch (event_tag) {
            case getKData:
                // Unchecked cast; relies on NetWork delivering a list of ExchangeRatePrice for
                // both price tags.
                List<ExchangeRatePrice> priceList = (List<ExchangeRatePrice>) data;
                // Reads the tag field at response time, so if the tab changed while a request was
                // in flight, the data is drawn as the newer period's chart type.
                if (tag.equals("1")) {//分时图
                    try {
                        List<MinuteLineEntity> timeList = new ArrayList<>();
                        Date startTime = null;
                        Date endTime = null;
                        // Prices arrive newest first. Example: 10:02, 10:01, 10:00 gives endTime
                        // 10:02, startTime 10:00 and start value = the 10:00 close. A one-point
                        // list only hits i == 0, so startTime stays null and setValueStart is
                        // skipped.
                        for (int i = 0; i < priceList.size(); i++) {
                            ExchangeRatePrice price = priceList.get(i);
                            if (i == 0) {//最后一个数据是第一个
                                endTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                            } else if (i == priceList.size() - 1) {//最早的数据
                                startTime = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                                mMinuteChartView.setValueStart(price.getClose());
                            }
                            MinuteLineEntity entity = new MinuteLineEntity();
                            // Each time is cut to the minute by XMGTools.timeMinute and parsed
                            // with shortTimeFormat; one unparsable time abandons the whole minute
                            // update.
                            entity.time = DateUtil.shortTimeFormat.parse(XMGTools.timeMinute(price.getAddTime()));
                            entity.price = price.getClose();
                            timeList.add(entity);
                        }
                        Collections.reverse(timeList);//逆序数据，按照交易时间的正序来
                        // An empty response leaves the chart as it was. The last argument, the
                        // reference price, is the first (oldest) price.
                        if (timeList.size() > 0) {
                            mMinuteChartView.initData(timeList, startTime, endTime, null, null, timeList.get(0).price);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the minute chart is shown even when parsing failed and
                    // it was not refilled.
                    mKChartView.setVisibility(View.GONE);
                    mMinuteChartView.setVisibility(View.VISIBLE);

                } else {//K线图数据
                    List<KLineEntity> kLineData = new ArrayList<>();
                    for (int i = 0; i < priceList.size(); i++) {
                        ExchangeRatePrice price = priceList.get(i);

                        KLineEntity entity = new KLineEntity();
                        entity.Open = price.getOpen();
                        entity.Close = price.getClose();
                        entity.High = price.getHigh();
                        entity.Low = price.getLow();
                        entity.Date = XMGTools.timeMinute(price.getAddTime());

                        // Inserting at index i equals appending, since i always equals the current
                        // size.
                        kLineData.add(i, entity);
                    }
                    Collections.reverse(kLineData);//逆序数据，按照交易时间的正序来

                    // Each K fetch replaces the adapter's rows through addFooterData, so switching
                    // tabs shows only the new period.
                    mAdapter.addFooterData(kLineData);
                    mKChartView.startAnimation();
                    mKChartView.refreshEnd();
                    // Indicator values are computed on kLineData after it has been handed to the
                    // adapter and the chart refreshed.
                    DataHelper.calculate(kLineData);

                    mKChartView.setVisibility(View.VISIBLE);
                    mMinuteChartView.setVisibility(View.GONE);

                }
                break;
            case getData:
                priceList = (List<ExchangeRatePrice>) data;
                setDataToViews(priceList);
                break;
            case stockRelated:
                NewsListBO mNewsListBO = (NewsListBO) data;
                // Replacing the field keeps item clicks in step with the news the adapter now
                // shows.
                list = mNewsListBO.getList();
                mLVNewsAdapter.setList(list);
                // Recomputes the ListView's height after its rows change.
                CommonUtil.setListViewHeightBasedOnChildren(mListView);
                break;
        }
    }

    private void setDataToViews(List<ExchangeRatePrice> list) {
        // Also checks isContinue, as this can be reached after closing began.
        if (list == null || list.size() == 0 || !isContinue) {
            return;
        }
        // Only the first element is used as the current quote.
        ExchangeRatePrice bean = list.get(0);

        // Colour rule: main_color when diff is null, green when diff contains "-" anywhere (e.g.
        // "-0.12"), red otherwise (e.g. "0.12").
        int color = getResources().getColor(R.color.main_color);
        if (bean.getDiff() != null) {
            if (bean.getDiff().contains("-")) {
                color = getResources().getColor(R.color.green);
            } else {
                color = getResources().getColor(R.color.red);
            }
        }

        tv_name.setText(name);
        tv_current_price.setText(bean.getPrice() + "");
        tv_change_price.setText(bean.getDiff());
        tv_change_rate.setText(bean.getDiffRate() + "%");

        tv_current_price.setTextColor(color);
        tv_change_price.setTextColor(color);
        tv_change_rate.setTextColor(color);

        tv_open.setText(bean.getOpen() + "");
        tv_close.setText(bean.getClose() + "");
        tv_high.setText(bean.getHigh() + "");
        tv_low.setText(bean.getLow() + "");
    }

    /**
     * Failures are ignored; the loop simply tries again on its next pass.
     */
    @Override
    public void onError(int event_tag, String msg) {
    }

    /**
     * Each tab makes itself tv_time, then setTabTextColor updates the selection and fetches that
     * period.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time1:
                tv_time = tv_time1;
                setTabTextColor();
                break;
            case R.id.tv_time2:
                tv_time = tv_time2;
                setTabTextColor();
                break;
            case R.id.tv_time3:
                tv_time = tv_time3;
                setTabTextColor();
                break;
            case R.id.tv_time4:
                tv_time = tv_time4;
                setTabTextColor();
                break;
            case R.id.tv_time5:
                tv_time = tv_time5;
                setTabTextColor();
                break;
            case R.id.tv_time6:
                tv_time = tv_time6;
                setTabTextColor();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also clears the polling flag before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag even if the screen was finished without closeActivity.
        isContinue = false;
    }

    public void closeActivity() {
        isContinue = false;
        finish();
    }
}
