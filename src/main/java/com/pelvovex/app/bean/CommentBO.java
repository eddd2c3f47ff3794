/*
 * Holds one page of comments and the total count; count is a string, so callers parse it before
 * any arithmetic.
 */
package com.pelvovex.app.bean;

import java.util.List;

/**
 * 评论分页结果
 */
public class CommentBO {

    // 总条数
    private String count;
    // 当前页的评论
    private List<CommentListBO> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<CommentListBO> getList() {
        return list;
    }

    public void setList(List<CommentListBO> list) {
        this.list = list;
    }
}
