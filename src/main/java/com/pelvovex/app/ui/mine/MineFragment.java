/*
 * Profile screen. initView finds the name, avatar and menu rows and routes all their clicks to
 * onClick. onResume refreshes the name and avatar from the user held by GlobalManager each time
 * the fragment shows. onClick opens the matching screen and gates collections, personal center,
 * and the name and avatar taps on isLogin, which itself launches LoginActivity when no non-empty
 * signature is stored. The clean-cache row deletes the locally stored news through DataBaseUtil.
 */
package com.pelvovex.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.LoginBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.entity.UserInfo;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.ui.news.MessageListActivity;
import com.pelvovex.app.util.DataBaseUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_name;
    private LinearLayout ll_collection;
    private RelativeLayout rl_setting;
    private LinearLayout ll_message;
    private SimpleDraweeView mSimpleDraweeView;
    private LinearLayout ll_clean;
    private RelativeLayout rl_about_us;
    private RelativeLayout ll_share_app;
    private RelativeLayout rl_kefu;
    private RelativeLayout rl_activity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mine);
        tv_name = getViewById(R.id.tv_name);
        ll_collection = getViewById(R.id.ll_collection);
        rl_setting = getViewById(R.id.rl_setting);
        ll_message = getViewById(R.id.ll_message);
        mSimpleDraweeView = getViewById(R.id.mSimpleDraweeView);
        ll_clean = getViewById(R.id.ll_clean);
        rl_about_us = getViewById(R.id.rl_about_us);
        ll_share_app = getViewById(R.id.ll_share_app);
        rl_kefu = getViewById(R.id.rl_kefu);
        rl_activity = getViewById(R.id.rl_activity);

        // Each of the ten views found above uses this fragment as its click listener, and each has
        // its own case in onClick.
        rl_activity.setOnClickListener(this);
        rl_kefu.setOnClickListener(this);
        ll_share_app.setOnClickListener(this);
        ll_clean.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        mSimpleDraweeView.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    public void onResume() {
        super.onResume();
        //每次显示时刷新用户信息，未登录时显示默认内容
        try {
            // If no user info or LoginBO is stored, the chained calls throw. The catch then shows
            // the sign-in prompt text and passes the string "null" as the avatar URI.
            UserInfo userInfo = GlobalManager.getInstance().getUserInfo();
            LoginBO bean = userInfo.getLoginBO();
            tv_name.setText(bean.getNickName());
            mSimpleDraweeView.setImageURI(bean.getHeadImgUrl());
        } catch (Exception e) {
            tv_name.setText("登陆博弈财经体验更多功能");
            mSimpleDraweeView.setImageURI("null");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击用户昵称，未登录时跳转登录
            case R.id.tv_name:
                // isLogin is called here only for its side effect. When no signature is stored it
                // opens LoginActivity; when the user is logged in nothing happens.
                if (isLogin()) ;
                break;
            //点击头像
            case R.id.mSimpleDraweeView:
                // Same as the nickname tap: this only redirects to login when signed out.
                if (isLogin()) ;
                break;
            //我的收藏
            case R.id.ll_collection:
                if (isLogin()) {
                    Intent i = new Intent(getActivity(), CollectionActivity.class);
                    startActivity(i);
                }

                break;
            //系统消息
            case R.id.ll_message:
                gotoMessageCenter();
                break;
            //清理缓存
            case R.id.ll_clean:
                clean();
                break;
            case R.id.rl_activity:
                // The activity list, customer-service, share and about-us screens open without any
                // login check.
                Intent activityListIntent = new Intent(getActivity(), ActivityListActivity.class);
                startActivity(activityListIntent);
                break;
            case R.id.rl_kefu:
                Intent kefuIntent = new Intent(getActivity(), KeFuUserActivity.class);
                startActivity(kefuIntent);
                break;
            case R.id.ll_share_app:
                Intent shareIntent = new Intent(getActivity(), ShareAppActivity.class);
                startActivity(shareIntent);
                break;
            //个人中心
            case R.id.rl_setting:
                if (isLogin()) {
                    Intent i = new Intent(getActivity(), PersonalCenterActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.rl_about_us:
                Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }

    /**
     * 跳转到消息中心
     */
    private void gotoMessageCenter() {
        Intent i = new Intent(getActivity(), MessageListActivity.class);
        startActivity(i);
        // Called right after startActivity so the fade animations replace the default transition
        // for this launch.
        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * 清理缓存
     */
    private void clean() {
        //删除所有本地的新闻
        DataBaseUtil util = new DataBaseUtil(getActivity());
        // Runs on the click's thread, so the toast appears only after deleteAllNewsBO returns.
        util.deleteAllNewsBO();
        showToast("清理完成!");
    }

    private boolean isLogin() {
        try {
            // Only a signature with at least one character counts as logged in. A missing user
            // info or LoginBO throws inside this chain, is printed, and falls through to the same
            // login redirect as a null or empty signature.
            String token = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
            if (token != null && token.length() > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every false return has already started LoginActivity, so callers never need to open it
        // themselves.
        Intent i = new Intent(getActivity(), LoginActivity.class);
        startActivity(i);
        return false;
    }
}
