/*
 * Adapts a time and price pair to the chart library's MinuteLineImpl interface. The average price
 * is always reported as 0.
 */
package com.pelvovex.app.widget.kline;

import com.github.zaldavex.kchartlib.chart.EntityImpl.MinuteLineImpl;

import java.util.Date;

/**
 * 分时图的一个点：时间和价格
 */
public class MinuteLineEntity implements MinuteLineImpl {
    public Date time;
    public float price;

    @Override
    public Date getDate() {
        return time;
    }

    @Override
    public float getPrice() {
        return price;
    }

    // 分时图不画均价线
    @Override
    public float getAvgPrice() {
        return 0;
    }
}
