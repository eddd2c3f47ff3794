/*
 * Describes one index group by name and code and holds its instruments as SecondCatalogBO entries,
 * each carrying its own latest quote, which gives a two-level catalog tree.
 */
package com.pelvovex.app.bean;

import java.util.List;

/**
 * 主要指数分组
 */
public class MainCatalogBO {

    // 分组名
    private String name;
    // 分组代码
    private String code;
    // 组内品种
    private List<SecondCatalogBO> childCatalogList;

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

    public List<SecondCatalogBO> getChildCatalogList() {
        return childCatalogList;
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list show up here.
     */
    public void setChildCatalogList(List<SecondCatalogBO> childCatalogList) {
        this.childCatalogList = childCatalogList;
    }
}
