/*
 * Turns one number into the text the charts draw for prices and averages.
 */
package com.github.zaldavex.kchartlib.chart.impl;

/**
 * 描述: 数值格式化接口
 */
public interface IValueFormatter {
    String format(float value);
}
