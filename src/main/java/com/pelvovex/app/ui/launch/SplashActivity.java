/*
 * Shows a spinning loading icon while it fetches version information, then moves on to either the
 * ad screen or MainActivity. A successful response is saved in GlobalManager's AppSetting for
 * MainActivity's update check. The screen stays up for at least two seconds, counted from when the
 * request was sent, and a failed request still moves on, with no ad.
 */
package com.pelvovex.app.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.VersionBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.entity.AppSetting;
import com.pelvovex.app.listener.DataListener;

import java.util.List;

public class SplashActivity extends BaseActivity implements DataListener {

    /**
     * Tag sent with the request and matched in onSuccess to recognise the version response.
     */
    private final int getVersion = 2;

    private ImageView iv_loading;

    private final long delayTime = 2000;
    private long endTime;
    private long startTime;
    private long realTime;
    private VersionBO mVersionBO;

    private void doGetVersionRequest() {
        startTime = System.currentTimeMillis();
        NetWork.getVersion(getVersion, this);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        setBottomBar();
        setStatusBar();
    }

    private void setAnimotion() {
        iv_loading = getViewById(R.id.iv_loading);
        // Spins around the image's own centre, one full turn every 2000 ms at constant speed,
        // repeating without end.
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        LinearInterpolator interpolator = new LinearInterpolator();

        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(2000);
        iv_loading.startAnimation(rotateAnimation);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setAnimotion();
        doGetVersionRequest();
    }

    private void jump() {
        Intent intent;

        // Any adUrl containing "http" anywhere leads to the ad screen; a null record, as after
        // onError, goes straight to MainActivity.
        if (mVersionBO != null && mVersionBO.getAdUrl() != null && mVersionBO.getAdUrl().contains("http")) {
            intent = new Intent(this, AdActivity.class);
            intent.putExtra("adUrl", mVersionBO.getAdUrl());
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        List<VersionBO> versionBOS;
        GlobalManager globalManager = GlobalManager.getInstance();
        switch (event_tag) {
            case getVersion:
                versionBOS = (List<VersionBO>) data;
                // Only the first entry is used, so the list is expected to hold at least one.
                mVersionBO = versionBOS.get(0);
                AppSetting set = globalManager.getAppSetting();
                set.setVersion(mVersionBO);
                // Written back so MainActivity can read the version later.
                globalManager.setAppSetting(set);
                doAfterGetResponse();
                break;
            default:
                break;
        }
    }

    private void doAfterGetResponse() {
        endTime = System.currentTimeMillis();
        realTime = endTime - startTime;
        // For example, a 700 ms request leaves 1300 ms to wait, while a 2500 ms request gives
        // -500, which is clamped to 0 so the jump is posted at once.
        long sleepTime = delayTime - realTime;
        if (sleepTime < 0) sleepTime = 0;

        // 保证启动页至少展示 delayTime 后再跳转
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Backed out of before the jump: do not open the next screen.
                if (!isFinishing()) jump();
            }
        }, sleepTime);
    }

    @Override
    public void onError(int event_tag, String msg) {
        showToast("没有获取到最新版本信息");
        // Failure takes the same timed path, with mVersionBO left unset so jump picks
        // MainActivity.
        doAfterGetResponse();
    }
}
