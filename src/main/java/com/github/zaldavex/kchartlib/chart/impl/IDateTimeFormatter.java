/*
 * Turns one Date into the label KChartView draws under a grid column.
 */
package com.github.zaldavex.kchartlib.chart.impl;

import java.util.Date;

/**
 * 描述: 时间格式化接口
 */
public interface IDateTimeFormatter {
    String format(Date date);
}
