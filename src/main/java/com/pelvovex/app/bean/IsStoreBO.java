/*
 * Holds the int isStore flag parsed from the getUserIsStore reply in NetWork.
 */
package com.pelvovex.app.bean;

public class IsStoreBO {

    /**
     * 是否收藏
     */
    private int isStore;


    public int getIsStore() {
        return isStore;
    }

    public void setIsStore(int isStore) {
        this.isStore = isStore;
    }
}
