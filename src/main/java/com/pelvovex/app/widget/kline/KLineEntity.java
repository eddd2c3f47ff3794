/*
 * Holds one candle for the chart library's KLineImpl interface. The caller sets the open, high,
 * low and close. The three averages read back here stay 0 until DataHelper.calculate has run over
 * the list.
 */
package com.pelvovex.app.widget.kline;

import com.github.zaldavex.kchartlib.chart.EntityImpl.KLineImpl;

/**
 * K线图的一根：开、收、高、低、时间("HH:mm")，均线由DataHelper.calculate算出
 */
public class KLineEntity implements KLineImpl {
    public String Date;
    public float Open;
    public float Close;
    public float High;
    public float Low;

    /**
     * These are package-private, so DataHelper in the same package can write them while code
     * outside can only read them through the getters.
     */
    float MA5Price;
    float MA10Price;
    float MA15Price;

    @Override
    public float getOpenPrice() {
        return Open;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getMA10Price() {
        return MA10Price;
    }

    @Override
    public float getMA15Price() {
        return MA15Price;
    }

    @Override
    public float getMA5Price() {
        return MA5Price;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }
}
