/*
 * Serializable holder for app settings: a launched flag that starts false and the stored version
 * information, both read and written only through plain getters and setters.
 */
package com.pelvovex.app.entity;

import com.pelvovex.app.bean.VersionBO;

import java.io.Serializable;

/**
 * 软件设置
 *
 */

public class AppSetting implements Serializable {
    //是否第一次启动
    private boolean isLaunched = false;
    //版本信息
    private VersionBO version;

    public AppSetting() {
    }

    public boolean isLaunched() {
        return isLaunched;
    }

    public void setLaunched(boolean isLaunched) {
        this.isLaunched = isLaunched;
    }

    public VersionBO getVersion() {
        return version;
    }

    public void setVersion(VersionBO version) {
        this.version = version;
    }

}
