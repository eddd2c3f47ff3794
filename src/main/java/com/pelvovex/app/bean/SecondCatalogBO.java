/*
 * One instrument under a MainCatalogBO group, identified by id, name and code, with its current
 * quote held in a nested MarketDataBO.
 */
package com.pelvovex.app.bean;

/**
 * 行情品种（二级栏目）
 */
public class SecondCatalogBO {

    // 编号
    private String id;
    // 名称
    private String name;
    // 品种代码
    private String code;
    // 最新行情
    private MarketDataBO curData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Null until a quote is set, so check it before reading the price or change fields.
     */
    public MarketDataBO getCurData() {
        return curData;
    }

    public void setCurData(MarketDataBO curData) {
        this.curData = curData;
    }
}
