/*
 * Serializable item shared by several lists. Every field is a string except readState, so counts
 * and times arrive as text and must be parsed before comparing or doing arithmetic; NewsListBO
 * carries pages of these.
 */
package com.pelvovex.app.bean;

import java.io.Serializable;

/**
 * 新闻、消息、活动、收藏与浏览历史共用的条目；历史记录以 id 为主键存入数据库
 */
public class NewsBO implements Serializable {

    // 编号
    private String id;
    // 标题
    private String title;
    // 文章标题（收藏列表里没有 title 时显示）
    private String articleTitle;
    // 封面图
    private String headImgUrl;
    // 来源
    private String publisher;
    // 发布时间 yyyy-MM-dd HH:mm:ss
    private String publishTime;
    // 详情页地址
    private String href;
    // 已读状态，1 为已读
    private int readState;
    // 点赞数
    private String goodCount;

    /**
     * Because history rows are keyed by this id, two items with the same id stand for one row.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only a display fallback; nothing here chooses between title and articleTitle, so the caller
     * checks title first.
     */
    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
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

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * An int field starts at 0, so an item never given a state reads as not read; only 1 means
     * read.
     */
    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }
}
