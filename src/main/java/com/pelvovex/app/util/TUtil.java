/*
 * Shows short toasts with the application context, so no activity is needed.
 */
package com.pelvovex.app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelvovex.app.App;

/**
 * 提示工具类：任何线程都可调用，不在主线程时转到主线程显示。
 */
public class TUtil {

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Posts the same call to the main looper, where the recursion takes the first branch
            // and shows the toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }
}
