/*
 * Process-wide holder for the current UserInfo and AppSetting, each written through to SPFileUtil
 * on set. getAppSetting caches what it loads, while getUserInfo reads SPFileUtil on every call
 * until setUserInfo stores a value.
 */
package com.pelvovex.app.commom;

import com.pelvovex.app.entity.AppSetting;
import com.pelvovex.app.entity.UserInfo;
import com.pelvovex.app.util.SPFileUtil;

public class GlobalManager {
    private static GlobalManager instance = null;
    private UserInfo userInfo;
    private AppSetting appSetting;

    public static GlobalManager getInstance() {
        // Created lazily; the lock is taken only while instance is still null, and the second
        // check stops two threads from both constructing it.
        if (instance == null) {
            synchronized (GlobalManager.class) {
                if (instance == null) {
                    instance = new GlobalManager();
                }
            }
        }

        return instance;
    }

    private GlobalManager() {

    }


    public UserInfo getUserInfo() {
        return userInfo == null ? SPFileUtil.getUserInfo() : userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SPFileUtil.saveUserInfo(userInfo);
    }

    public AppSetting getAppSetting() {
        if (appSetting == null) {
            appSetting = SPFileUtil.getAppSetting();
        }
        return appSetting;
    }

    public void setAppSetting(AppSetting appSetting) {
        this.appSetting = appSetting;
        SPFileUtil.saveAppSetting(appSetting);
    }
}
