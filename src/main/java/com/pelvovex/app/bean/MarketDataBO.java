/*
 * Latest quote for one instrument: price, change amount and change rate, all kept as text exactly
 * as received, so any arithmetic or colouring by sign needs parsing first.
 */
package com.pelvovex.app.bean;

/**
 * 品种的最新行情
 */
public class MarketDataBO {

    // 最新价
    private String price;
    // 涨跌额
    private String diff;
    // 涨跌幅
    private String diffRate;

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
}
