/*
 * One page of news: the total count as a string, to be parsed before any paging math, and the
 * NewsBO entries on this page.
 */
package com.pelvovex.app.bean;

import java.util.List;

/**
 * 新闻分页结果
 */
public class NewsListBO {

    // 总条数
    private String count;
    // 当前页的新闻
    private List<NewsBO> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<NewsBO> getList() {
        return list;
    }

    public void setList(List<NewsBO> list) {
        this.list = list;
    }
}
