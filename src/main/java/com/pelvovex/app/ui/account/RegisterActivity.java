/*
 * Registration screen. It collects a name, a password entered twice, a phone number, a
 * verification code and a sex value chosen with two radio buttons. A code request validates the
 * phone, and once the server confirms, a 60-second countdown starts on the code button. The
 * register request sends the phone, the password run through CommonUtil.encryptStringByMD5, the
 * name, sex and code. Both requests report back through DataListener and are told apart by the
 * FLAG_ event tags. After a successful registration the screen closes and the user signs in
 * separately.
 */
package com.pelvovex.app.ui.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.util.TUtil;

/**
 *     desc   : 游客注册界面
 */


public class RegisterActivity extends BaseActivity implements View.OnClickListener, DataListener {

    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;

    private RadioButton radio_nan;
    private RadioButton radio_nv;
    private EditText et_username;
    private EditText et_pwd;
    private EditText et_pwd2;
    private EditText et_phone;
    private EditText et_check_code;
    private Button bt_check_code;
    private Button btn_register;

    /**
     * Sex value sent with registration; it defaults to "1", the same value radio_nv sets, and
     * changes only when a radio button is clicked.
     */
    private String sex = "1";
    /**
     * Countdown for the code button; it is built in initView, started after a code is sent and
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;

    /**
     * Event tags passed with each request, so the shared onSuccess can tell the code request from
     * the registration.
     */
    private final int FLAG_CHECK_PHONE = 1;
    private final int FLAG_CHECK_REGISTER = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        setWhiteStyle();
        initView();
    }

    private void initView() {
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        radio_nan = findViewById(R.id.radio_nan);
        radio_nv = findViewById(R.id.radio_nv);
        et_username = findViewById(R.id.et_username);
        et_pwd = findViewById(R.id.et_pwd);
        et_pwd2 = findViewById(R.id.et_pwd2);
        et_phone = findViewById(R.id.et_phone);
        et_check_code = findViewById(R.id.et_check_code);
        bt_check_code = findViewById(R.id.bt_check_code);
        btn_register = findViewById(R.id.btn_register);
        // One minute in one-second steps.
        timeCount = new TimeCount(60000, 1000);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("注册");
        setSupportActionBar(toolbar);
        CommonUtil.setNavigationBarColor(RegisterActivity.this,getResources().getColor(R.color.main_color));
        CommonUtil.setStatusBarColor(RegisterActivity.this,getResources().getColor(R.color.main_color));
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
        // The radio buttons go through onClick too, which is where sex is updated.
        radio_nan.setOnClickListener(this);
        radio_nv.setOnClickListener(this);
        bt_check_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bt_check_code:
                // Only the code request validates the phone number; invalid input stops here with
                // a message.
                if (!CommonUtil.isMobile(et_phone.getText().toString())) {
                    TUtil.show("输入手机号不合法");
                    break;
                }
                NetWork.sendCheckCode(FLAG_CHECK_PHONE,et_phone.getText().toString(),"",this);
                break;
            case R.id.radio_nan:
                // Checks the clicked button and records "0"; the radio_nv branch below records
                // "1".
                radio_nan.setChecked(true);
                sex = "0";
                break;
            case R.id.radio_nv:
                radio_nv.setChecked(true);
                sex = "1";
                break;
            case R.id.btn_register:
                // Checks stop at the first failure, in this order: name, password, confirmation,
                // matching passwords, code.
                if (TextUtils.isEmpty(et_username.getText().toString())) {
                    TUtil.show("请输入名称");
                    break;
                } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    TUtil.show("请输入密码");
                    break;
                } else if (TextUtils.isEmpty(et_pwd2.getText().toString())) {
                    TUtil.show("请输入确认密码");
                    break;
                } else if (!et_pwd.getText().toString().equals(et_pwd2.getText().toString())) {
                    TUtil.show("两次密码不一致");
                    break;
                } else if (TextUtils.isEmpty(et_check_code.getText().toString())) {
                    TUtil.show("请输入验证码");
                    break;
                } else {
                    // The loading dialog started next is closed in onSuccess or onError.
                    NetWork.regist(FLAG_CHECK_REGISTER,et_phone.getText().toString(),CommonUtil.encryptStringByMD5(et_pwd.getText().toString()),et_username.getText().toString(),sex,et_check_code.getText().toString(),this);
                    startLoading("正在注册");
                }
                break;

        }
    }


    @Override
    public void onSuccess(int event_tag, Object data) {
        switch (event_tag) {
            case FLAG_CHECK_PHONE:
                TUtil.show("验证码已发送到您手机上");
                // The countdown begins only once the server confirms that the code was sent, so a
                // failed request leaves the button usable.
                timeCount.start();
                break;
            case FLAG_CHECK_REGISTER:
                stopLoading();
                // Registration does not log the user in; finishing returns to the screen that
                // opened this one, such as LoginActivity.
                TUtil.show("注册成功，请重新登录");
                finish();
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Failures of both the code request and the registration are shown the same way, with the
        // server's message.
        stopLoading();
        TUtil.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no tick touches the views after destruction.
        timeCount.cancel();
    }


    /**
     * Inner, non-static class, so its callbacks can reach bt_check_code.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_check_code.setClickable(false);
            // Whole seconds come from integer division: with 59800 ms left the label shows "59s".
            bt_check_code.setText(millisUntilFinished / 1000 + "s");
            bt_check_code.setBackgroundResource(R.drawable.circle_corner_grey);
        }

        @Override
        public void onFinish() {
            bt_check_code.setClickable(true);
            // After the minute the button is clickable again and carries a retry label.
            bt_check_code.setText("重新获取验证码");
            bt_check_code.setBackgroundResource(R.drawable.circle_corner_grey);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
