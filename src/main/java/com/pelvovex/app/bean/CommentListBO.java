/*
 * Holds one comment's author name, avatar, text and time as plain strings with getters and
 * setters; the time comes as text in the format noted on its field, and nothing here parses it.
 */
package com.pelvovex.app.bean;

/**
 * 一条评论
 */
public class CommentListBO {

    // 评论人昵称
    private String userName;
    // 评论人头像
    private String userHeadImg;
    // 内容
    private String comment;
    // 时间 yyyy-MM-dd HH:mm:ss
    private String commentTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
}
