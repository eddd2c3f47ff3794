package com.pelvovex.app.listener;

public abstract interface TitleTabClickListener {

    /**
     * 左侧按钮点击
     */
    public abstract void leftTabOnClick();

    /**
     * 右侧按钮点击
     */
    public abstract void rightTabOnClick();

}
