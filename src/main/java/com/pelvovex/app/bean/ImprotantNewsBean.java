/*
 * Serializable holder for one flash-news item, a title and a time string, filled through plain
 * setters and read back unchanged through getters.
 */
package com.pelvovex.app.bean;

import java.io.Serializable;

/**
 * 快讯
 */
public class ImprotantNewsBean implements Serializable {

    // 标题
    private String title;
    // 时间 yyyy-MM-dd HH:mm:ss
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
