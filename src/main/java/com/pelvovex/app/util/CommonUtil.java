/*
 * Static helpers used across the app: system bar colours and hiding, a phone-number check, an MD5
 * hex digest, a network check, file-to-Base64 reading, Gson decoding, ListView height fitting and
 * an installed-package lookup. None keeps state between calls.
 */
package com.pelvovex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具类
 */
public class CommonUtil {

    /**
     * 设置底部导航栏颜色（5.0 及以上）
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        // Below API 21 the window lacks this setter, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * 设置状态栏颜色（5.0 及以上）
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 隐藏底部虚拟按键，滑动时临时显示
     */
    public static void hideBottomUIMenu(Activity activity) {
        // HIDE_NAVIGATION with IMMERSIVE_STICKY lets an edge swipe show the bar briefly before it
        // hides again; setting these flags replaces any visibility flags set before.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isMobile(String phone) {
        // Accepts exactly eleven digits starting with 1 and a second digit from 3 to 9; a second
        // digit of 2, or only ten digits, fails.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 32 位小写 MD5；空字符串返回空字符串
     */
    public static String encryptStringByMD5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive and %02x pads to two digits, so
                // byte -1 becomes ff and 5 becomes 05, giving 32 characters for 16 bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
            // rethrown unchecked rather than handled.
            throw new RuntimeException(e);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * 读取图片文件，返回 Base64 字符串（上传头像用）
     */
    public static String readStream(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Copies in 4096-byte chunks until read returns -1; a 10,000-byte file takes three reads
        // with data.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // NO_WRAP keeps the Base64 text on one line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * JSON 转对象；json 为 null 时返回 null
     */
    public static Object toBean(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * 嵌在滚动布局里的 ListView 按全部条目设置高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        // Each item is built and measured with measure(0,0), an unspecified size, so heights
        // reflect items laid out without the list's width as a limit.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair: three 100 px items with 2 px dividers give 300 + 2*2
        // = 304.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 是否安装了 QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        // Walks the installed package list and returns true on the first exact package name match.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if ("com.tencent.mobileqq".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
