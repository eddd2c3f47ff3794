// Stand-in for the Getui push SDK (com.igexin.sdk.message.GTCmdMessage): a command result.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private String appid;

    public GTCmdMessage(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }
}
