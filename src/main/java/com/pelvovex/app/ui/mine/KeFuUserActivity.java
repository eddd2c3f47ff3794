package com.pelvovex.app.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.util.CommonUtil;

public class KeFuUserActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView tvToolBar;
    private LinearLayout ll_user1;
    private LinearLayout ll_user2;
    private LinearLayout ll_user3;
    private LinearLayout ll_user4;
    private TextView tv_kefu1;
    private TextView tv_kefu2;
    /**
     * Chat numbers placed in the mqq URL. Only initKeFuQQ sets them, and only when the app name
     * matches; otherwise they keep their default null.
     */
    private String qq1;
    private String qq2;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kefu_user);
        setMainStyle();
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        ll_user1 = getViewById(R.id.ll_user1);
        ll_user2 = getViewById(R.id.ll_user2);
        ll_user3 = getViewById(R.id.ll_user3);
        ll_user4 = getViewById(R.id.ll_user4);
        tv_kefu1 = getViewById(R.id.tv_kefu1);
        tv_kefu2 = getViewById(R.id.tv_kefu2);
        // Must run after the lookups above, because it dereferences all four row fields.
        setListener();
    }

    protected void setListener() {
        ll_user1.setOnClickListener(this);
        ll_user2.setOnClickListener(this);
        ll_user3.setOnClickListener(this);
        ll_user4.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("客服中心");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is blanked so only the custom tv_toolbar_title text shows, and the up
            // arrow is wired below to finish the activity.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initKeFuQQ fills qq1 and qq2 before any row can be tapped. The two text views are
        // rewritten from the text the layout already gave them.
        initKeFuQQ();
        textCastToAppName(tv_kefu1);
        textCastToAppName(tv_kefu2);
    }

    @Override
    public void onClick(View v) {
        // Rows 1 and 2 both open qq1, and rows 3 and 4 both open qq2. Each case checks for the QQ
        // client before starting an ACTION_VIEW intent, so a device without it gets a toast
        // instead.
        switch (v.getId()) {
            case R.id.ll_user1:
                if (CommonUtil.isQQClientAvailable(this)) {
                    // The number goes into the uin query parameter, next to fixed chat_type,
                    // version and src_type values.
                    String url = "mqq://im/chat?chat_type=wpa&uin=" + qq1 + "&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    showToast("未安装QQ");
                }
                break;
            case R.id.ll_user2:
                if (CommonUtil.isQQClientAvailable(this)) {
                    String url = "mqq://im/chat?chat_type=wpa&uin=" + qq1 + "&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    showToast("未安装QQ");
                }
                break;
            case R.id.ll_user3:
                if (CommonUtil.isQQClientAvailable(this)) {
                    String url = "mqq://im/chat?chat_type=wpa&uin=" + qq2 + "&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    showToast("未安装QQ");
                }
                break;
            case R.id.ll_user4:
                if (CommonUtil.isQQClientAvailable(this)) {
                    String url = "mqq://im/chat?chat_type=wpa&uin=" + qq2 + "&version=1&src_type=web";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    showToast("未安装QQ");
                }
                break;
        }
    }

    /**
     * 初始化客服qq号码，根据应用名称设置
     */
    private void initKeFuQQ() {
        // Compares the app_name string resource, ignoring case, to one fixed name. On a match both
        // numbers get the same value.
        String name = getResources().getString(R.string.app_name);
        if ("博翼财经".equalsIgnoreCase(name)) {
            qq1 = "100000001";
            qq2 = "100000001";
        }
    }

    /**
     * Reads the view's current text, replaces each of four fixed names with the app_name resource
     * and writes the result back. replaceAll treats the names as regular expressions, but they
     * contain no special characters, so each matches literally. Text containing none of them is
     * set back unchanged.
     */
    private void textCastToAppName(TextView mTextView) {
        String content = mTextView.getText().toString();
        String name = getResources().getString(R.string.app_name);
        content = content.replaceAll("跨境云购", name).replaceAll("金石易购", name)
                .replaceAll("爱投购", name).replaceAll("拾金易购", name);
        mTextView.setText(content);
    }
}
