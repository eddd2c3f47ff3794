/*
 * Abstract activity that fixes the creation order for subclasses and shares several helpers:
 * status and navigation bar colouring, toasts, one spinner progress dialog, and MobclickAgent
 * resume/pause reporting gated by App.isUseUmeng. onCreate runs initView and then processLogic.
 * The dialog field is created lazily and shared by startLoading, stopLoading and closeLoading.
 */
package com.pelvovex.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.pelvovex.app.App;
import com.pelvovex.app.R;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.util.TUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so processLogic can use the views it prepared; both receive the same
        // saved state, which is null on a fresh start.
        initView(savedInstanceState);
        processLogic(savedInstanceState);
    }

    /**
     * init views
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void processLogic(Bundle savedInstanceState);

    public void setMainStyle() {
        CommonUtil.setNavigationBarColor(this, this.getResources().getColor(R.color.main_color));
        CommonUtil.setStatusBarColor(this, this.getResources().getColor(R.color.main_color));
    }


    public void setWhiteStyle() {
        CommonUtil.setNavigationBarColor(this, this.getResources().getColor(R.color.main_color));
        CommonUtil.setStatusBarColor(this, this.getResources().getColor(R.color.main_color));
    }

    public void setBottomBar() {
        CommonUtil.setNavigationBarColor(this, this.getResources().getColor(R.color.main_color));
    }

    public void setStatusBar() {
        CommonUtil.setStatusBarColor(this, this.getResources().getColor(R.color.main_color));
    }

    public void setStatusFull() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected <VT extends View> VT getViewById(@IdRes int res) {
        // A wrong VT shows up as a ClassCastException where the result is
        // assigned, not here.
        return findViewById(res);
    }


    protected void showToast(String msg) {
        TUtil.show(msg);
    }


    public ProgressDialog mProgressDialog;


    /**
     * Reuses the kept dialog or creates one, then resets style, message and cancelability before
     * showing it; a null cancelAble throws NullPointerException when it is unboxed.
     */
    public void startLoading(String msg, Boolean cancelAble) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelAble);
        mProgressDialog.show();
    }

    /**
     * Leaves cancelability untouched, so a reused dialog keeps the value set by an earlier
     * startLoading(msg, cancelAble) call.
     */
    public void startLoading(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * stopLoading
     */
    public void stopLoading() {
        // Only a showing dialog is dismissed and dropped; a hidden one stays in mProgressDialog
        // and the next startLoading reuses it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 关闭loading框并隐藏底部菜单
     */
    public void closeLoading() {
        stopLoading();
        CommonUtil.hideBottomUIMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause check the same App.isUseUmeng flag, so MobclickAgent receives
        // matched calls as long as the flag does not change between them.
        if (App.isUseUmeng) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (App.isUseUmeng) {
            MobclickAgent.onPause(this);
        }
    }
}
