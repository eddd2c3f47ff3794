/*
 * Lets the signed-in user change either the nickname or the bound phone number, with the mode
 * taken from the "id" intent extra. initView reads the stored LoginBO and the extras and binds the
 * views, and processLogic then sets up the toolbar and shows the verification-code row only in
 * phone mode. Tapping save sends an update request with this activity as the listener. onSuccess
 * merges the returned record into the global UserInfo, hands the new value back to the caller
 * through setResult, and finishes. After each code is sent, a 60-second TimeCount locks the code
 * button.
 */
package com.pelvovex.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 修改用户名字以及手机号
 */
public class UniversalActivity extends BaseActivity implements View.OnClickListener, DataListener {
    private EditText et_text;
    private EditText et_check_code;
    private Button btn_save;
    private Button bt_check_code;
    private LinearLayout ll_code;
    private TimeCount timeCount;
    private ActionBar actionBar; // 首部toolbar
    private Toolbar toolbar;
    private TextView tvToolBar;
    private View view;
    private String mId, mName;
    private LoginBO mLoginBO;
    /**
     * Intent extra keys. TEXTID carries the mode, expected to be "name" or "phone", and NAME
     * carries the current nickname.
     */
    public static String TEXTID = "id";
    public static String NAME = "name";
    /**
     * Flags passed to NetWork and echoed back to onSuccess so it can tell the name update from the
     * phone update. FLAG_CHECK_CODE only tags the check-code request, which has its own listener.
     */
    private final int FLAG_CHECK_PHONE = 200;
    private final int FLAG_CHECK_CODE = 1;
    private final int FLAG_CHECK_NAME = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_universal);
        mLoginBO = GlobalManager.getInstance().getUserInfo().getLoginBO();
        mId = getIntent().getStringExtra(TEXTID);
        mName = getIntent().getStringExtra(NAME);
        et_text = getViewById(R.id.et_text);
        et_check_code = getViewById(R.id.et_check_code);
        bt_check_code = getViewById(R.id.bt_check_code);
        btn_save = getViewById(R.id.btn_save);
        ll_code = getViewById(R.id.ll_code);
        view = getViewById(R.id.view);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        btn_save.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down about sixty
        // seconds before it can be tapped again.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        bt_check_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送验证码
                NetWork.sendCheckCode(FLAG_CHECK_CODE, et_text.getText().toString(), "",
                        new DataListener() {
                            @Override
                            public void onSuccess(int flag, Object objResult) {
                                TUtil.show("验证码已发送到您手机上");
                                timeCount.start();// 开始计时
                            }

                            @Override
                            public void onError(int flag, String error) {

                            }
                        });
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // processLogic uses views bound in initView, so initView must run first. mId must be
        // non-null because equals is called on it, and any value other than "name" or "phone"
        // leaves the title unset.
        if (mId.equals("name")) {
            tvToolBar.setText("修改用户名字");
        } else if (mId.equals("phone")) {
            tvToolBar.setText("修改绑定电话");
        }
        setSupportActionBar(toolbar);// 把Toolbar当做ActionBar对待
        // 设置底部导航栏和状态栏颜色
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 设置左上角TV
            actionBar.setTitle("");
            // 设置首部左上角返回键
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniversalActivity.this.finish();
            }
        });
        // Only phone mode shows the code row and its divider. Every other mode pre-fills the field
        // with the current name and hides both.
        if (mId.equals("phone")) {
            ll_code.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            et_text.setText(mName);
            ll_code.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The String switch needs mId to be non-null, and an unknown mode makes save do nothing.
        switch (mId) {
            case "name":
                if (TextUtils.isEmpty(et_text.getText().toString())) {
                    showToast("不能为空");
                } else {
                    NetWork.updateUser(FLAG_CHECK_NAME, mLoginBO.getSignature(), "",
                            et_text.getText().toString(), "", "", "", "", this);
                }
                break;
            case "phone":
                // An invalid number is reported before a missing code, and the request goes out
                // only when both checks pass.
                if (!CommonUtil.isMobile(et_text.getText().toString())) {
                    TUtil.show("输入手机号不合法");
                } else if (TextUtils.isEmpty(et_check_code.getText().toString())) {
                    TUtil.show("请输入验证码");
                } else {
                    // Sends the new phone and the code, with mName from the intent filled in as
                    // the name field.
                    NetWork.updateUser(FLAG_CHECK_PHONE, mLoginBO.getSignature(), "",
                            mName, "", "",
                            et_text.getText().toString(), et_check_code.getText().toString(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int flag, Object objResult) {
        stopLoading();
        TUtil.show("修改成功");
        // The result is cast to a list of LoginBO and only its first element is used, so an empty
        // list would throw at get(0).
        List<LoginBO> loginBOList = (List<LoginBO>) objResult;
        UserInfo userInfo = GlobalManager.getInstance().getUserInfo();
        LoginBO bo = userInfo.getLoginBO();
        switch (flag) {
            case FLAG_CHECK_NAME:
                // If no LoginBO is stored, the whole returned record is stored. Otherwise only the
                // nickname is copied onto the existing object, so its other fields, such as the
                // signature, stay as they were.
                if (bo == null) {
                    userInfo.setLoginBO(loginBOList.get(0));
                } else {
                    bo.setNickName(loginBOList.get(0).getNickName());
                    userInfo.setLoginBO(bo);
                }
                Intent intent = new Intent();
                intent.putExtra("name", loginBOList.get(0).getNickName());
                // Result code 100 with the extra "name" tells the caller which value changed; the
                // phone branch uses 101 and "phone".
                setResult(100, intent);
                GlobalManager.getInstance().setUserInfo(userInfo);
                finish();
                break;
            case FLAG_CHECK_PHONE:
                if (bo == null) {
                    userInfo.setLoginBO(loginBOList.get(0));
                } else {
                    bo.setPhone(loginBOList.get(0).getPhone());
                    userInfo.setLoginBO(bo);
                }
                Intent intent1 = new Intent();
                intent1.putExtra("phone", loginBOList.get(0).getPhone());
                setResult(101, intent1);
                GlobalManager.getInstance().setUserInfo(userInfo);
                finish();
                break;
        }
    }

    @Override
    public void onError(int flag, String error) {
        stopLoading();
        TUtil.show(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no tick touches bt_check_code after the activity is
        // destroyed.
        timeCount.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_check_code.setClickable(true);
            bt_check_code.setText("重新获取验证码");
            bt_check_code.setBackgroundResource(R.drawable.circle_corner_grey);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_check_code.setClickable(false);
            // Integer division rounds down to whole seconds, so 42700 ms remaining shows "42s".
            // Setting clickable to false on every tick keeps the button locked until onFinish.
            bt_check_code.setText(millisUntilFinished / 1000 + "s");
            bt_check_code.setBackgroundResource(R.drawable.circle_corner_grey);
        }
    }

}
