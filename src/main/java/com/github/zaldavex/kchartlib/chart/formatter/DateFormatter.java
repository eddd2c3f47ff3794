/*
 * Formats chart dates with DateUtil's short time pattern, and turns a null date into an empty
 * string.
 */
package com.github.zaldavex.kchartlib.chart.formatter;

import com.github.zaldavex.kchartlib.chart.impl.IDateTimeFormatter;
import com.github.zaldavex.kchartlib.utils.DateUtil;

import java.util.Date;

/**
 * 描述: K线时间格式转化器默认实现
 */

public class DateFormatter implements IDateTimeFormatter {

    @Override
    public String format(Date date) {
        return date != null?DateUtil.shortTimeFormat.format(date):"";
    }
}
