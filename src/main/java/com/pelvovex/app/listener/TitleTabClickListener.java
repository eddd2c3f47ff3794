/*
 * Callback pair for clicks on the left and right title buttons.
 */
package com.pelvovex.app.listener;

public interface TitleTabClickListener {

    /**
     * 左侧按钮点击
     */
    void leftTabOnClick();

    /**
     * 右侧按钮点击
     */
    void rightTabOnClick();

}
