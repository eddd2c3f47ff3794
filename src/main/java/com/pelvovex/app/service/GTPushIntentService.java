package com.pelvovex.app.service;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelvovex.app.util.LUtil;

/**
 *     desc   : 个推消息服务
 */

public class GTPushIntentService extends GTIntentService {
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
            String content = new String(payload);
            LUtil.w("content:" + content);
        }
    }

    /**
     * 返回当前设备唯一clientid
     */
    @Override
    public void onReceiveClientId(Context context, String s) {
        LUtil.w("onReceiveClientId:" + s);
    }
    /**
     * 返回云端是否在线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        LUtil.w("online:" + b);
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
        GTTransmitMessage transmitMessage = (GTTransmitMessage) intent.getSerializableExtra("transmit_data");
        if (transmitMessage != null) {
            byte[] payload = transmitMessage.getPayload();
            if (payload==null) {
                LUtil.w("空消息");
            } else {
                String content = new String(payload);
                LUtil.w("content:" + content);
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
    }
}
