/*
 * Renders chart numbers as text with four decimal places, so 1.5f becomes "1.5000" and 2.123456f
 * becomes "2.1235".
 */
package com.github.zaldavex.kchartlib.chart.formatter;

import com.github.zaldavex.kchartlib.chart.impl.IValueFormatter;

/**
 * 描述: 数字格式化显示
 */

public class ValueFormatter implements IValueFormatter {
    @Override
    public String format(float value) {
        // 保留四位小数
        return String.format("%.4f",value);
    }
}
