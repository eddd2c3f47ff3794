/*
 * Shows a launch advertisement page in a WebView, then opens MainActivity and finishes itself. The
 * URL arrives as the "adUrl" extra, which SplashActivity only sets when the address contains
 * "http". Three routes lead to gotoMain: a 3000 ms timer thread, a tap on the skip view, and the
 * back key once the page has loaded. The isJumping flag, checked under gotoMain's lock, makes sure
 * only the first of these starts MainActivity.
 */
package com.pelvovex.app.ui.launch;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;

public class AdActivity extends BaseActivity implements View.OnClickListener {
    private String adUrl;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Set once the page reports it has loaded; until then the back key is swallowed and the screen
     * stays.
     */
    private boolean canShowMain;
    private final long delayTime = 3000;
    /**
     * Read by both the timer thread and the main thread, and set only inside gotoMain.
     */
    private boolean isJumping = false;
    private TextView tv_jump;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad);
        setMainStyle();

        setWebView();
        mProgressBar = getViewById(R.id.mProgressBar);

        tv_jump = getViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(this);
    }

    private void setWebView() {
        mWebView = getViewById(R.id.mWebView);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initDataByIntent();
        loadUrlByWebView();
        delayIntentThread();
    }

    /**
     * Runs off the main thread so the 3000 ms sleep does not block the UI; afterwards it jumps
     * unless the user already did.
     */
    private void delayIntentThread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(delayTime);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the wait short; the isJumping check below still runs
                    // and can still jump.
                    e.printStackTrace();
                }

                if (!isJumping)
                    gotoMain();
            }
        };
        thread.start();

    }


    private void loadUrlByWebView() {
        mWebView.loadUrl(adUrl);
        // Links followed inside the page load into this same WebView rather than leaving the
        // screen; returning true tells the WebView the URL was handled here.
        mWebView.setWebViewClient(new WebViewClient() {// 不跳转系统内置浏览器

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // 在当前的webview中跳转到新的url
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load rather than continuing.
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
                tv_jump.setVisibility(View.VISIBLE);
                canShowMain = true;

            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 is a second signal besides onPageFinished; either one reveals the
                // page and the skip view and lets the back key leave.
                if (newProgress == 100) {
                    mWebView.setVisibility(View.VISIBLE);
                    tv_jump.setVisibility(View.VISIBLE);
                    canShowMain = true;
                }
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initDataByIntent() {
        adUrl = getIntent().getStringExtra("adUrl");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed in both cases, so it never closes this screen directly;
            // before the page has loaded it does nothing at all.
            if (canShowMain && !isJumping)
                gotoMain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                if (!isJumping)
                    gotoMain();
                break;
            default:
                break;
        }
    }

    private synchronized void gotoMain() {
        // Checked and set under the lock, before startActivity, so that the timer thread and the
        // main thread cannot both jump.
        if (isJumping) return;
        isJumping = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
