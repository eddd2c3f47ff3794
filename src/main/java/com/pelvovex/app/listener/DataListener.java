/*
 * Request result callback; event_tag tells the caller which request answered.
 */
package com.pelvovex.app.listener;

public interface DataListener<T> {
    void onSuccess(int event_tag, T result);
    void onError(int event_tag, String result);
}
