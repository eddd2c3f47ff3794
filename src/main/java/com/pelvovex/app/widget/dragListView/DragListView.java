/*
 * Lets the user reorder a list by dragging a row's handle view. A down press on the handle makes
 * onInterceptTouchEvent claim the gesture and record the row. onTouchEvent then moves that row
 * through DragAdapter.change each time the finger reaches another row, and scrolls when the finger
 * nears an edge. On release, the adapter's data goes to the listener if the row moved. Drags need
 * setDragViewId and setListener to have been called, and the adapter must be a DragAdapter.
 */
package com.pelvovex.app.widget.dragListView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pelvovex.app.listener.DragListListener;

/**
 * 拖拽排序列表：按住行里id为dragViewId的控件上下拖动，被拖的行随手指移到经过的位置
 * (DragAdapter.change)，松手后把新的顺序交给DragListListener.onDragFinish
 */
public class DragListView extends ListView {
    private int dragViewId;
    private DragListListener listener;
    private int startPosition;//开始拖动时的位置
    private int dragPosition = INVALID_POSITION;//被拖的行现在的位置，不在拖动时为INVALID_POSITION

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragViewId(int dragViewId) {
        this.dragViewId = dragViewId;
    }

    public void setListener(DragListListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Child indices count from the first visible row. A press off any row gives
            // INVALID_POSITION, so the index is out of range and getChildAt returns null, which
            // the null check covers.
            View row = getChildAt(position - getFirstVisiblePosition());
            View dragView = row == null ? null : row.findViewById(dragViewId);
            if (dragView != null) {
                Rect rect = new Rect();
                dragView.getDrawingRect(rect);
                // The drawing rect is in the handle's own coordinates and must be moved into the
                // list's coordinates before it can be compared with the event point.
                offsetDescendantRectToMyCoords(dragView, rect);
                if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                    startPosition = dragPosition = position;
                    // Returning true takes the gesture from the list, so the moves and the release
                    // of this gesture reach onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag in progress the list scrolls and clicks as usual.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // No move happens over a gap or outside the rows, or while the finger stays on the
                // dragged row.
                if (position != INVALID_POSITION && position != dragPosition) {
                    adapter.change(dragPosition, position);
                    dragPosition = position;
                }
                // 拖到上下边缘时滚动列表
                if (ev.getY() < getHeight() / 6) {
                    smoothScrollBy(-getHeight() / 10, 100);
                } else if (ev.getY() > getHeight() * 5 / 6) {
                    smoothScrollBy(getHeight() / 10, 100);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag that ends on its starting row reports nothing.
                if (dragPosition != startPosition) {
                    listener.onDragFinish(adapter.getData());
                }
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every event during a drag is consumed, so the list neither scrolls nor clicks on its own
        // meanwhile.
        return true;
    }
}
