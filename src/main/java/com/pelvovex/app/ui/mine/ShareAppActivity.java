/*
 * Screen with one share button that opens SharePopWindow for the app's link. processLogic relies
 * on the toolbar bound in initView, and the back arrow only finishes the activity.
 */
package com.pelvovex.app.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelvovex.app.App;
import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.view.SharePopWindow;

/**
 * 分享应用：把应用的主页链接分享给微信好友
 */
public class ShareAppActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_app);
        setMainStyle();
        mToolbar = getViewById(R.id.mToolbar);
        getViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String name = getString(R.string.app_name);
        // The activity acts as both context and host window, the app name serves as title and
        // description, App.server is the shared link, and the tapped button anchors the popup.
        SharePopWindow pop = new SharePopWindow(this, this, v, name, name, App.server);
        pop.showPopwindow();
    }
}
