/*
 * Serializable update info: newest version number, download URL, release notes, force flag and
 * launch ad URL, all as strings. versionNum is text here while UpdateUtil compares versions as a
 * double, so it must be parseable, such as 1.1.
 */
package com.pelvovex.app.bean;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionBO implements Serializable {

    // 最新版本号，如 1.1
    private String versionNum;
    // 下载地址
    private String versionUrl;
    // 更新说明
    private String content;
    // 是否强制更新，1 为强制
    private String mustUpdate;
    // 启动广告页地址
    private String adUrl;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * UpdateUtil treats only the exact string "1" as forced, so "01", "true" or null all count as
     * optional.
     */
    public String getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
