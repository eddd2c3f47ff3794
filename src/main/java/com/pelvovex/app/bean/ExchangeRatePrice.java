/*
 * Holds one quote: the latest price, change and change rate as strings, the open, close, high and
 * low as floats, and the time as text. The floats default to 0 until set, so a quote filled
 * without them has all four prices at 0.
 */
package com.pelvovex.app.bean;

/**
 * 一条报价（详情页与 K 线、分时图用）
 */
public class ExchangeRatePrice {

    // 最新价
    private String price;
    // 涨跌额
    private String diff;
    // 涨跌幅
    private String diffRate;
    // 开盘
    private float open;
    // 收盘
    private float close;
    // 最高
    private float high;
    // 最低
    private float low;
    // 时间 yyyy-MM-dd HH:mm:ss
    private String addTime;

    /**
     * price is text, so it must be parsed before it can be compared with the float fields.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getDiffRate() {
        return diffRate;
    }

    public void setDiffRate(String diffRate) {
        this.diffRate = diffRate;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
