/*
 * Event object carrying one string message, set only through the constructor.
 */
package com.pelvovex.app.message;

/**
 * EventBus 事件：退出程序前通知行情页停止轮询线程。
 */
public class EndThreadMSG {

    private String msg;

    public EndThreadMSG(String msg) {
        this.msg = msg;
    }
}
