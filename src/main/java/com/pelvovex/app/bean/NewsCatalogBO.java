/*
 * One news column, an id and a display name, both plain strings set and read with no checks.
 */
package com.pelvovex.app.bean;

/**
 * 新闻栏目
 */
public class NewsCatalogBO {

    // 编号
    private String id;
    // 栏目名
    private String name;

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
}
