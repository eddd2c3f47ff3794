/*
 * Builds a DragListView over four catalog rows, A to D, using LVDragMarketDataAdapter, and drives
 * it with raw touch events to check reordering. The list field is both the adapter's data and what
 * order reads, so a drag has to reorder that very list for the assertions to see it. The listener
 * keeps whatever onDragFinish passes. Because the view is never attached to a window, every touch
 * is followed by a fresh measure and layout.
 */
package com.pelvovex.app.widget.dragListView;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVDragMarketDataAdapter;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.listener.DragListListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DragListViewTest {
    /**
     * Shared with the adapter. The assertions read the row order from this list.
     */
    private final List<SecondCatalogBO> list = new ArrayList<>();
    /**
     * Stays null unless a drag finishes.
     */
    private List<SecondCatalogBO> finished;
    private DragListView listView;
    private LVDragMarketDataAdapter adapter;

    @Before
    public void setUp() {
        for (String name : new String[]{"A", "B", "C", "D"}) {
            SecondCatalogBO bo = new SecondCatalogBO();
            bo.setName(name);
            list.add(bo);
        }
        listView = new DragListView(RuntimeEnvironment.getApplication(), null);
        adapter = new LVDragMarketDataAdapter(list, RuntimeEnvironment.getApplication());
        listView.setAdapter(adapter);
        // Only touches that begin on the iv_move handle are meant to start a drag.
        listView.setDragViewId(R.id.iv_move);
        listView.setListener(new DragListListener() {
            @Override
            public void onDragFinish(List<SecondCatalogBO> data) {
                finished = data;
            }
        });
        layout();
    }

    private void layout() {
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // A height of 1600 px is enough for all four rows to be laid out as children.
        listView.layout(0, 0, 480, 1600);
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0. Laying out after each event makes child
        // positions reflect the drag so far.
        listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        layout();
    }

    private String order() {
        String s = "";
        for (SecondCatalogBO bo : list) {
            s += bo.getName();
        }
        return s;
    }

    @Test
    public void draggingTheHandleDownMovesTheRowAndReportsTheOrder() {
        View handle = listView.getChildAt(0).findViewById(R.id.iv_move);
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        // Converts the handle's bounds from its own coordinates into the list's, so the touch
        // lands on row 0's handle.
        listView.offsetDescendantRectToMyCoords(handle, rect);
        // The vertical middle of the row at index 2.
        float thirdRowY = listView.getChildAt(2).getTop() + listView.getChildAt(2).getHeight() / 2f;

        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(MotionEvent.ACTION_MOVE, rect.centerX(), thirdRowY);
        touch(MotionEvent.ACTION_UP, rect.centerX(), thirdRowY);

        // Dragging A to the third row removes it and inserts it at index 2: ABCD becomes BCD, then
        // BCAD.
        assertEquals("BCAD", order());
        // The listener receives a list equal to the reordered data.
        assertEquals(list, finished);
        assertEquals("A", ((android.widget.TextView) listView.getChildAt(2).findViewById(R.id.tv_name)).getText());
    }

    @Test
    public void draggingOutsideTheHandleDoesNotReorder() {
        // x = 5 is used as a point outside the handle on each row.
        float thirdRowY = listView.getChildAt(2).getTop() + 1;

        touch(MotionEvent.ACTION_DOWN, 5, listView.getChildAt(0).getTop() + 1);
        touch(MotionEvent.ACTION_MOVE, 5, thirdRowY);
        touch(MotionEvent.ACTION_UP, 5, thirdRowY);

        assertEquals("ABCD", order());
        // No reorder means no finish callback either.
        assertNull(finished);
    }

    // 先删后插：endPosition 是删掉后的下标，上移时落在 endPosition
    @Test
    public void changeMovesARowUp() {
        // index 3 is D: removing it leaves ABC, and inserting at 1 gives ADBC.
        adapter.change(3, 1);

        assertEquals("ADBC", order());
    }
}
