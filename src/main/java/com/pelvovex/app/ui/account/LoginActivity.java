/*
 * Login screen. It first checks that both fields are filled and the network is up. Then it sends
 * the username and the password run through CommonUtil.encryptStringByMD5 to NetWork.login and
 * shows a loading dialog. On success it stores the first LoginBO of the returned list in the
 * UserInfo held by GlobalManager and closes itself. On failure it shows the message. Links open
 * FindPwdActivity and RegisterActivity on top of this screen.
 */
package com.pelvovex.app.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.LoginBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.entity.UserInfo;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.util.TUtil;

import java.util.List;

/**
 *     desc   : 游客登录界面
 */


public class LoginActivity extends BaseActivity implements View.OnClickListener, DataListener {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;

    private EditText et_username;
    private EditText et_pwd;
    private TextView tv_find;
    private TextView tv_register;

    private Button btn_login;

    /**
     * Event tag for the login request; this is the only request the screen sends, so onSuccess
     * does not check the tag.
     */
    private final int LOGIN_CODE = 200;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        setWhiteStyle();
        initView();
    }

    private void initView() {
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        et_username = findViewById(R.id.et_username);
        et_pwd = findViewById(R.id.et_pwd);
        tv_find = findViewById(R.id.tv_find);
        tv_register = findViewById(R.id.tv_register);
        btn_login = findViewById(R.id.btn_login);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("登陆");
        setSupportActionBar(toolbar);
        CommonUtil.setNavigationBarColor(LoginActivity.this,getResources().getColor(R.color.main_color));
        CommonUtil.setStatusBarColor(LoginActivity.this,getResources().getColor(R.color.main_color));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle ("");
            actionBar.setDisplayHomeAsUpEnabled(true);//左侧添加一个默认的返回图标
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setListener();
    }


    private void setListener() {
        tv_find.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_find:
                // Started without finishing this screen, so leaving the reset or registration
                // screen can land back here.
                Intent intent = new Intent(this, FindPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:
                Intent intent2 = new Intent(this, RegisterActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_login:
                toLogin();
                break;

        }

    }

    private void toLogin() {
        // Checks stop at the first failure; the request is sent only when both fields are filled
        // and CommonUtil.isNetworkConnected returns true.
        if (TextUtils.isEmpty(et_username.getText().toString())) {
            TUtil.show("请输入手机号码");
        } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            TUtil.show("请输入登录密码");
        } else if (CommonUtil.isNetworkConnected(this)){
            NetWork.login(LOGIN_CODE,et_username.getText().toString(),CommonUtil.encryptStringByMD5(et_pwd.getText().toString()),this);
            // The dialog started here is closed in onSuccess or onError.
            startLoading("正在登录...");
        } else {
            TUtil.show("请检查你的网络");
        }
    }



    @Override
    public void onSuccess(int event_tag, Object data) {
        stopLoading();
        TUtil.show("登陆成功");
        // The result is cast to a List of LoginBO, and only its first entry is kept.
        List<LoginBO> loginBOList = (List<LoginBO>) data;
        // Fetches the shared UserInfo, replaces its LoginBO and hands it back through setUserInfo.
        UserInfo userInfo = GlobalManager.getInstance().getUserInfo();
        userInfo.setLoginBO(loginBOList.get(0));
        GlobalManager.getInstance().setUserInfo(userInfo);
        // Closing returns to whichever screen opened the login screen.
        finish();
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Hides the loading dialog and shows the error text for the failed login.
        stopLoading();
        TUtil.show(msg);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
