/*
 * Builds the fragment's view once. The first onCreateView calls initView, which is expected to
 * call setContentView, and then processLogic; later calls return the same view after detaching it
 * from any old parent. getViewById works only after setContentView. startLoading and stopLoading
 * share one ProgressDialog created lazily.
 */
package com.pelvovex.app.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovex.app.util.TUtil;

/**
 * Fragment 基类：创建视图时先 initView 再 processLogic，与 BaseActivity 相同的加载框和提示。
 */
public abstract class BaseFragment extends Fragment {

    private View mContentView;
    private ViewGroup mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewPager 重新创建视图时沿用已有的视图，initView 里的注册等只做一次
        if (mContentView == null) {
            // Saved so setContentView inflates with the container's layout params; attach is false
            // because the fragment framework adds the view itself.
            mContainer = container;
            initView(savedInstanceState);
            processLogic(savedInstanceState);
        } else if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        // Null if initView never called setContentView.
        return mContentView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void processLogic(Bundle savedInstanceState);

    protected void setContentView(int layoutResID) {
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, mContainer, false);
    }

    protected <VT extends View> VT getViewById(@IdRes int res) {
        return mContentView.findViewById(res);
    }

    protected void showToast(String msg) {
        TUtil.show(msg);
    }

    public ProgressDialog mProgressDialog;

    public void startLoading(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        // A second startLoading reuses the dialog and only updates its message.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void stopLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Dropped after dismiss so the next startLoading builds a new dialog.
            mProgressDialog = null;
        }
    }
}
