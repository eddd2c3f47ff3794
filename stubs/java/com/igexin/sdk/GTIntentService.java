// Stand-in for the Getui push SDK (com.igexin.sdk.GTIntentService): the app's receiving service.
// An Intent started at it is routed by its extras to the callbacks: "transmit_data"
// (GTTransmitMessage), "cmd_data" (GTCmdMessage), "clientid", "online", "pid".
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("transmit_data")) {
            onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra("transmit_data"));
        }
        if (intent.hasExtra("cmd_data")) {
            onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra("cmd_data"));
        }
        if (intent.hasExtra("clientid")) {
            onReceiveClientId(this, intent.getStringExtra("clientid"));
        }
        if (intent.hasExtra("online")) {
            onReceiveOnlineState(this, intent.getBooleanExtra("online", false));
        }
        if (intent.hasExtra("pid")) {
            onReceiveServicePid(this, intent.getIntExtra("pid", 0));
        }
    }
}
