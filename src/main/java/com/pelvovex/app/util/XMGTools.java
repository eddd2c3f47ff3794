package com.pelvovex.app.util;

/**
 * 行情时间工具类
 */
public class XMGTools {

    /**
     * 报价时间 "yyyy-MM-dd HH:mm:ss" 的 "HH:mm" 部分，如 "2020-01-02 09:30:00" 得到 "09:30"。
     */
    public static String timeMinute(String addTime) {
        // Needs at least 16 characters, otherwise StringIndexOutOfBoundsException is thrown. Null
        // throws too.
        return addTime.substring(11, 16);
    }
}
