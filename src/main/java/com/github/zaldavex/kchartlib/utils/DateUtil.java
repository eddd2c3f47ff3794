package com.github.zaldavex.kchartlib.utils;

import java.text.SimpleDateFormat;

/**
 * 描述: 时间格式工具
 */
public class DateUtil {
    // 时:分，如 09:30
    public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
}
