/*
 * Callback receiving the SecondCatalogBO list once a drag finishes.
 */
package com.pelvovex.app.listener;

import com.pelvovex.app.bean.SecondCatalogBO;

import java.util.List;

/**
 * 拖拽监听
 */

public interface DragListListener {
    void onDragFinish(List<SecondCatalogBO> data);
}
