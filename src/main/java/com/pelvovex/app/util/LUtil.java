/*
 * Logging helpers over android.util.Log that print only while isDebug is true. The one-argument
 * methods take the tag from the calling method's name and add that caller's file and line, read
 * from the current stack trace into shared static fields. The two-argument methods log the given
 * tag and message as they are, with no stack lookup.
 */
package com.pelvovex.app.util;

import android.util.Log;

import com.pelvovex.app.App;

/**
 * 日志工具类
 */
public class LUtil {
    /**
     * Copied from App.isDebug once, when the class loads, so later changes to App.isDebug are not
     * seen; this field itself can still be set directly.
     */
    public static boolean isDebug = App.isDebug;

    private static String TAG;
    private static String location;
    private static StackTraceElement[] stackTrace;

    //创建一个构造函数保证log不可实例化
    private LUtil() {
        throw new UnsupportedOperationException("日志工具类初始化失败");
    }

    /**
     * Synchronised because TAG and location are shared static fields that are read right after
     * this call; the one-argument log methods hold the same lock while they read them.
     */
    public static synchronized String initTrace() {
        stackTrace = Thread.currentThread()
                .getStackTrace();
        // Index 4 relies on exactly one LUtil log method sitting between the caller and initTrace;
        // calling initTrace directly or through another wrapper shifts which frame is read.
        int callerIndex = 4;
        TAG = stackTrace[callerIndex].getMethodName();
        location = stackTrace[callerIndex].getFileName() + ":" + stackTrace[callerIndex].getLineNumber();

        return TAG;
    }

    //i-------
    public static synchronized void i(String msg) {
        if (isDebug) {
            Log.i(initTrace(), "\n位置:" + location + "\n内容:" + msg);
        }
    }

    //d-------
    public static synchronized void d(String msg) {
        if (isDebug) {
            Log.d(initTrace(), "\n位置:" + location + "\n内容:" + msg);
        }
    }

    //e-------
    public static synchronized void e(String msg) {
        if (isDebug) {
            Log.e(initTrace(), "\n位置:" + location + "行\n内容:" + msg);
        }
    }


    //v-------
    public static synchronized void v(String msg) {
        if (isDebug) {
            Log.v(initTrace(), "\n位置:" + location + "\n内容:" + msg);
        }
    }

    //w-------
    public static synchronized void w(String msg) {
        if (isDebug) {
            Log.w(initTrace(), "\n位置:" + location + "\n内容:" + msg);
        }
    }

    //i-----
    public static void i(String tag, String msg) {
        // The two-argument forms do no stack lookup and touch no shared field, so they need no
        // lock.
        if (isDebug)
            Log.i(tag, msg);
    }

    //d-----
    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    //e-----
    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    //v-----
    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }
}
