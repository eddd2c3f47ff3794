/*
 * Supplies each minute-line point's time, current price and average price to the chart.
 */
package com.github.zaldavex.kchartlib.chart.EntityImpl;

import java.util.Date;

/**
 * 描述: 自定义动态线图必须改接口
 */
public interface MinuteLineImpl {

    Date getDate();
    //当前价格
    public float getPrice();
    //当前均价
    public float getAvgPrice();


}
