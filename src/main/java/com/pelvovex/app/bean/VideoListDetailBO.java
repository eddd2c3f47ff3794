/*
 * Serializable record for one video: its id, the column it belongs to, title, source, publish
 * time, play count, cover image and stream address. Every field is a string, so the play count and
 * time need parsing before sorting or arithmetic.
 */
package com.pelvovex.app.bean;

import java.io.Serializable;

/**
 * 一个视频
 */
public class VideoListDetailBO implements Serializable {

    // 编号
    private String id;
    // 所属栏目
    private String videoCatalogId;
    // 标题
    private String title;
    // 来源
    private String publisher;
    // 发布时间
    private String publishTime;
    // 播放次数
    private String clickCount;
    // 封面图
    private String headImgUrl;
    // 视频地址
    private String videoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoCatalogId() {
        return videoCatalogId;
    }

    public void setVideoCatalogId(String videoCatalogId) {
        this.videoCatalogId = videoCatalogId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Text, not a number: as strings "9" sorts after "10", so parse before comparing.
     */
    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * Handed on as is; nothing here checks that it is set or well formed.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
