/*
 * Declares the per-candle values a chart reads: open, high, low and close prices plus three moving
 * averages.
 */
package com.github.zaldavex.kchartlib.chart.EntityImpl;

/**
 * 描述: 常用柱状图接口
 */
public interface CandleImpl {
    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getMA10Price();

    float getMA15Price();

    float getMA5Price();

    float getClosePrice();
}
