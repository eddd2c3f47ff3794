/*
 * An abstract list adapter over a caller-supplied list of SecondCatalogBO items, which it reorders
 * in place for drag sorting. Subclasses supply the item views.
 */
package com.pelvovex.app.widget.dragListView;

import android.widget.BaseAdapter;

import com.pelvovex.app.bean.SecondCatalogBO;

import java.util.List;

/**
 * 类名：DragAdapter  (拖拽适配器)
 */
public abstract class DragAdapter extends BaseAdapter {
    private List<SecondCatalogBO> data;

    public List<SecondCatalogBO> getData() {
        return data;
    }

    public DragAdapter(List<SecondCatalogBO> data) {
        this.data = data;
    }

    /**
     * Moves an item, so [A,B,C] with (0,2) becomes [B,C,A]. endPosition indexes the list after
     * removal, and remove(Object) drops the first equal element.
     */
    public void change(int startPosition, int endPosition) {
        SecondCatalogBO srcData = data.get(startPosition);
        data.remove(srcData);
        data.add(endPosition, srcData);
        notifyDataSetChanged();
    }


}
