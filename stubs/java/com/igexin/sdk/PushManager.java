// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): keeps the registration and, once
// both initialize and registerPushIntentService have run, hands the device's client id to the
// registered intent service (as the SDK does), started as a service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
        if (pushServiceClass != null) {
            context.startService(new Intent(context, intentServiceClass).putExtra("clientid", clientId));
        }
    }
}
