/*
 * Builds a full-screen popup with two share targets and a cancel action, dims the host activity
 * while it is open, and sends a webpage message to WeChat with the stored title, description and
 * URL. showPopwindow must run before onClick, which dismisses the window it created; each call
 * inflates a new layout.
 */
package com.pelvovex.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelvovex.app.App;
import com.pelvovex.app.R;
import com.pelvovex.app.util.TUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享弹窗：把一个网页链接通过 App.api（微信）分享给好友或朋友圈
 */
public class SharePopWindow implements View.OnClickListener {
    private PopupWindow window;
    private Context context;
    private Activity activity;
    private View view;
    private String description, title, url;

    public SharePopWindow(Context context, Activity activity, View v, String description, String title, String url) {
        this.context = context;
        this.activity = activity;
        this.view = v;
        this.description = description;
        this.title = title;
        this.url = url;
    }

    /**
     * 显示分享弹窗
     */
    public void showPopwindow() {
        View viewPopup = View.inflate(context, R.layout.pop_share, null);
        viewPopup.findViewById(R.id.mView).setOnClickListener(this);
        viewPopup.findViewById(R.id.tv_wx_friend).setOnClickListener(this);
        viewPopup.findViewById(R.id.tv_wx_circle).setOnClickListener(this);
        viewPopup.findViewById(R.id.tv_cancel).setOnClickListener(this);
        window = new PopupWindow(viewPopup, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touch plus focus with a non-null background lets back and outside taps close the
        // popup; older platform versions ignore outside touches without a background.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Restoring full opacity here undoes the dimming however the popup closes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.5f);
        // NO_GRAVITY at 0,0 with a match-parent size covers the whole window; the anchor view only
        // supplies the window token.
        window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's whole window, so 0.5 draws everything behind the
        // popup at half opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 分享到微信，scene 为好友或朋友圈
     */
    private void shareToWeiXin(int scene) {
        // Stops with a toast when WeChat is missing; onClick still closes the popup afterwards.
        if (!App.api.isWXAppInstalled()) {
            TUtil.show("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the current time in milliseconds as its transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        App.api.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        // Only the two share ids send anything; the backdrop and cancel fall straight through to
        // dismiss.
        switch (v.getId()) {
            case R.id.tv_wx_friend:
                shareToWeiXin(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_wx_circle:
                shareToWeiXin(SendMessageToWX.Req.WXSceneTimeline);
                break;
        }
        // 点击空白处、取消或分享后都关闭弹窗
        window.dismiss();
    }
}
