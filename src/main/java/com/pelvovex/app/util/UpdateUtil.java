/*
 * Built with the server's version data; checkUpdate compares versions and may show an AlertDialog,
 * so the context must be able to host dialogs.
 */
package com.pelvovex.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 版本更新：服务器版本比当前版本新时弹框提示，点击更新打开下载地址；强制更新的弹框不能关闭。
 */
public class UpdateUtil {
    private Context context;
    private double versionNum;
    private String url;
    private String content;
    private String mustUpdate;

    /**
     * @param mustUpdate "1" 为强制更新
     */
    public UpdateUtil(Context context, double versionNum, String url, String content, String mustUpdate) {
        this.context = context;
        this.versionNum = versionNum;
        this.url = url;
        this.content = content;
        this.mustUpdate = mustUpdate;
    }

    public void checkUpdate() {
        // 当前版本取前两段比较，如 "1.0.0" 按 1.0
        double current = Double.valueOf(HttpUtil.getVersion().replaceFirst("^(\\d+\\.\\d+).*", "$1"));
        // Versions compare as decimals of their first two parts: current 1.2.3 reads as 1.2, so
        // server 1.3 prompts while 1.2 does not, nor does 1.10, which parses as 1.1.
        if (versionNum <= current) {
            return;
        }
        final boolean must = "1".equals(mustUpdate);
        // A forced prompt cannot be closed by back or outside touch and gets no negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(content)
                .setCancelable(!must)
                .setPositiveButton("立即更新", null);
        if (!must) {
            builder.setNegativeButton("以后再说", null);
        }
        // The positive button gets a null listener and is rewired after show, because the button
        // only exists once shown and a listener set this way does not dismiss the dialog, so a
        // forced prompt stays up.
        final AlertDialog dialog = builder.show();
        // 自行处理点击，强制更新时打开下载地址后弹框仍保留
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                if (!must) {
                    dialog.dismiss();
                }
            }
        });
    }
}
