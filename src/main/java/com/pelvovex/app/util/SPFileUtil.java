/*
 * Turns each object into JSON with Gson and stores it as one string under its own key in the
 * private file sp_file; reading parses it back. App.context must be set before any call, since
 * every call gets the preferences from it.
 */
package com.pelvovex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvovex.app.App;
import com.pelvovex.app.entity.AppSetting;
import com.pelvovex.app.entity.UserInfo;

/**
 * 用户信息和软件设置以 JSON 存在 SharedPreferences 里；没有存过时返回新的空对象。
 */
public class SPFileUtil {
    private static final String FILE_NAME = "sp_file";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_APP_SETTING = "appSetting";

    private static SharedPreferences getSP() {
        return App.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static void save(String key, Object value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read sees the new value.
        getSP().edit().putString(key, new Gson().toJson(value)).apply();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        save(KEY_USER_INFO, userInfo);
    }

    public static UserInfo getUserInfo() {
        // A missing key yields null, which Gson turns into null, so a fresh UserInfo is returned
        // instead.
        UserInfo userInfo = new Gson().fromJson(getSP().getString(KEY_USER_INFO, null), UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static void saveAppSetting(AppSetting appSetting) {
        save(KEY_APP_SETTING, appSetting);
    }

    public static AppSetting getAppSetting() {
        AppSetting appSetting = new Gson().fromJson(getSP().getString(KEY_APP_SETTING, null), AppSetting.class);
        return appSetting == null ? new AppSetting() : appSetting;
    }
}
