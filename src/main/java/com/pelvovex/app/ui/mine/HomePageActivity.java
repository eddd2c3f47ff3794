/*
 * Shows the personal centre layout and loads no data, since processLogic is empty.
 */
package com.pelvovex.app.ui.mine;

import android.os.Bundle;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;

/**
 * 个人主页
 */

public class HomePageActivity extends BaseActivity{

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_center);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
