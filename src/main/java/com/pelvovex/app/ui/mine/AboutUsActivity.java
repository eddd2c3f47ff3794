/*
 * Screen that shows a version label and closes on the toolbar back arrow; processLogic uses the
 * views bound in initView, so initView must run first.
 */
package com.pelvovex.app.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView tv_version;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        setMainStyle();
        mToolbar = getViewById(R.id.mToolbar);
        tv_version = getViewById(R.id.tv_version);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The version comes from the version_name string resource, not from package info, prefixed
        // with the label text.
        tv_version.setText("版本 " + getString(R.string.version_name));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
