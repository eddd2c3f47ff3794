/*
 * Date and time helpers that turn timestamps and date strings into display labels, plus one
 * window-dimming helper. Each method builds its own SimpleDateFormat in the default locale and
 * time zone, so results depend on device settings. Parse failures are caught: getWeek and
 * getToDoTime return an empty string, and getStringToDate falls back to the current time.
 * getToDoTime builds on getTimeString, and no state is kept between calls.
 */
package com.pelvovex.app.util;

import android.app.Activity;
import android.view.WindowManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

    /**
     * Turns a past epoch-millisecond time into a relative label: just now, whole minutes, today,
     * yesterday, month-day within the week, then a full date. Past the first hour the boundaries
     * are counted from local midnight, not from now; at 03:00, a time 5 hours back has duration
     * 18,000,000, which is above 10,800,000 but below 86,400,000 + 10,800,000, so it shows as
     * yesterday.
     */
    public static String getTimeDetailDiscript(long time) {
        // Returned only if an exception is thrown before a branch assigns a label.
        String result = "0";
        try {
            long newTime = new Date().getTime();
            long duration = newTime - time;
            // Milliseconds since local midnight. At 03:00 local time this is 10,800,000.
            double msSinceMidnight = (newTime + TimeZone.getDefault().getOffset(newTime)) % (24 * 60 * 60 * 1000);
            if (duration < 60 * 1000) {
                result = "刚刚";
            } else if (duration < 60 * 60 * 1000) {
                // Integer division truncates the minutes, so 150,000 ms gives "2分钟前".
                result = (duration / 1000 / 60) + "分钟前";
            } else if (duration <= msSinceMidnight) {
                SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
                result = sdf.format(new Date(time));
            } else if (duration < (24 * 60 * 60 * 1000 + msSinceMidnight)) {
                SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
                result = sdf.format(new Date(time));
            } else if (duration < (7 * 24 * 60 * 60 * 1000 + msSinceMidnight)) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                result = sdf.format(new Date(time));
            } else if (duration < 24 * 60 * 60 * 1000 * 365) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                result = sdf.format(new Date(time));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
                result = sdf.format(new Date(time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据日期计算星期
     */
    public static String getWeek(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            // A date not in year-month-day form gives an empty label, as getToDoTime does.
            e.printStackTrace();
            return "";
        }
        // EEEE gives the full weekday name in the default locale; the Chinese names are shortened
        // below, and a name in any other language is returned unchanged.
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        String week = dateFm.format(date);

        if (week.equals("星期一")) {
            week = "周一";
        } else if (week.equals("星期二")) {
            week = "周二";
        } else if (week.endsWith("星期三")) {
            week = "周三";
        } else if (week.equals("星期四")) {
            week = "周四";
        } else if (week.endsWith("星期五")) {
            week = "周五";
        } else if (week.equals("星期六")) {
            week = "周六";
        } else if (week.endsWith("星期日")) {
            week = "周日";
        }

        return week;
    }


    /***
     * 获取时间
     */
    public static String getDataYMD(Date date) {
        //创建一个格式化日期对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static String getNowDateYMD() {
        //创建一个格式化日期对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getStartDate() {
        Calendar calendar = Calendar.getInstance();//日历对象
        // Goes back thirty calendar days from now, crossing month boundaries as needed.
        calendar.add(Calendar.DAY_OF_MONTH, -30);//往前推30天
        Date date = calendar.getTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * 剩余时间转换成指定的日期的字符串输出
     */
    public static String getToDoTime(String lastTime) {
        String timeString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date lastDate = sdf.parse(lastTime);
            // Seconds left until lastTime, which is negative once that time has passed.
            long surplusTime = (lastDate.getTime() - new Date().getTime()) / 1000;
            timeString = getTimeString(surplusTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * 根据秒数返回固定格式的时间
     */
    public static String getTimeString(long time) {
        String txt = "";
        if (time >= 0) {
            // Splits seconds into days, hours and minutes; for example, 90,061 s gives 1 day, 1
            // hour and 1 minute.
            long day = time / (60 * 60 * 24);
            long hour = (time % (60 * 60 * 24)) / (60 * 60);
            long minute = (time % 3600) / 60;
            long second = time % 60;
            // Days are shown only when at least one whole day remains; otherwise the text has only
            // hours and minutes.
            if (day > 0) {
                txt = String.valueOf(day)
                        + "天"
                        + String.valueOf(hour)
                        + "时" + String.valueOf(minute) + "分";
            } else {
                txt = String.valueOf(hour) + "时"
                        + String.valueOf(minute) + "分";
            }

        } else {
            txt = "已过期";
        }
        return txt;
    }

    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // The alpha changes only after the modified attributes are set back on the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into epoch milliseconds; if parsing fails, the Date made below
     * is kept, so the current time is returned.
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
}
