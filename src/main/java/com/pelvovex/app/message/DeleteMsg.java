package com.pelvovex.app.message;

/**
 * EventBus 事件：自选品种被删除后，编辑自选页重新加载列表。
 */
public class DeleteMsg {
}
