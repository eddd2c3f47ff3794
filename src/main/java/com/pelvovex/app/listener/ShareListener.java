/*
 * Callback that passes an int position when its method fires.
 */
package com.pelvovex.app.listener;

/**
 * 分享监听
 */

public interface ShareListener {
    void submitComment(int position);
}
