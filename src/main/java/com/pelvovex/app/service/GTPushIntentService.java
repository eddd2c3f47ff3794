/*
 * Handles callbacks from the com.igexin push SDK, and most of them only write a log line.
 * Transmitted messages that arrive through onHandleIntent under the "transmit_data" extra are
 * decoded to text and handed to parseContent. That method reads the text as a JSON NewsBO and
 * posts a notification. Tapping the notification opens NewsDetailActivity with the message's title
 * and link. Payloads passed to onReceiveMessageData are only logged and never shown.
 */
package com.pelvovex.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelvovex.app.R;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.ui.news.NewsDetailActivity;
import com.pelvovex.app.util.LUtil;

/**
 *     desc   : 个推消息服务
 */

public class GTPushIntentService extends GTIntentService {

    /**
     * Notification channel id shared by every push notification; on Android O and later the
     * channel is registered under it before each notify.
     */
    private static final String CHANNEL_ID = "push";

    /**
     * 返回服务进程id
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LUtil.w("pid:" + pid);
    }
    /**
     * 接收服务器消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null) {
            LUtil.w("空消息");
        } else {
            // new String(payload) uses the platform default charset, UTF-8 on Android, so the text
            // is only read correctly if it was sent in that encoding.
            String content = new String(payload);
            LUtil.w("content:" + content);
        }
    }

    /**
     * 返回当前设备唯一clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LUtil.w("onReceiveClientId:" + clientid);
    }
    /**
     * 返回云端是否在线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LUtil.w("online:" + online);
    }
    /**
     * 返回命令的执行结果
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        LUtil.w("GTCmdMessage:" + gtCmdMessage.getAppid());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // The cast yields null when the extra is absent, so intents without a transmitted message
        // pass the null check and do nothing more here.
        GTTransmitMessage transmitMessage = (GTTransmitMessage) intent.getSerializableExtra("transmit_data");
        if (transmitMessage != null) {
            byte[] payload = transmitMessage.getPayload();
            if (payload==null) {
                LUtil.w("空消息");
            } else {
                String content = new String(payload);
                LUtil.w("content:" + content);
                // Only this path, not onReceiveMessageData, turns a payload into a notification.
                parseContent(content);
            }
        }
    }

    /**
     * 解析消息结果
     *
     * @param content
     */
    private void parseContent(String content) {
        NewsBO message;
        try {
            // Any parse failure, such as malformed JSON, is caught and logged, and the message is
            // dropped without a notification.
            message = new Gson().fromJson(content, NewsBO.class);
        } catch (Exception e) {
            LUtil.e("消息解析异常：" + e.toString());
            return;
        }
        // A message without href is dropped, because the notification's only action is opening
        // that link.
        if (message == null || message.getHref() == null) {
            LUtil.e("消息解析异常：" + content);
            return;
        }
        // 点击通知打开消息详情，与消息中心一样传标题和链接
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("title", message.getTitle());
        intent.putExtra("url", message.getHref());
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context,
        // which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time, cut to its low 32 bits and possibly negative, serves as both the
        // PendingIntent request code and the notification id. Each message therefore gets its own
        // notification, and FLAG_UPDATE_CURRENT cannot overwrite an earlier message's extras.
        int id = (int) System.currentTimeMillis();
        // FLAG_IMMUTABLE keeps the extras fixed once created; newer Android versions require one
        // of the mutability flags to be given.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating an existing channel again with the same
        // id leaves the user's settings for it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The app name is the title and the news title is the text; setAutoCancel removes the
        // notification once it is tapped.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message.getTitle())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
