/*
 * One page of videos: the total count as a string, to be parsed before paging math, and the
 * VideoListDetailBO entries on this page.
 */
package com.pelvovex.app.bean;

import java.util.List;

/**
 * 视频分页结果
 */
public class VideoListBO {

    // 总条数
    private String count;
    // 当前页的视频
    private List<VideoListDetailBO> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<VideoListDetailBO> getList() {
        return list;
    }

    public void setList(List<VideoListDetailBO> list) {
        this.list = list;
    }
}
