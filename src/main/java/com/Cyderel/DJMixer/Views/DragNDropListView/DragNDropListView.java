/*
 * Reorders rows without a floating copy: the touched row itself is shifted with setTranslationY
 * while the finger moves. A down on a row's handle is intercepted, so the rest of the gesture
 * comes to onTouchEvent; up drops the row and cancel abandons the drag. The drop target comes from
 * the release height and is reported with from, to and the row id, after which the list redraws;
 * moving the data is left to the adapter.
 */
package com.Cyderel.DJMixer.Views.DragNDropListView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be dragged by their handle view while dragging is enabled. A drop is
 * handed to the adapter first, then to the listener.
 */
public class DragNDropListView extends ListView {
    private DragListener dragAdapter;
    private DragNDropListener dragNDropListener;
    private boolean draggingEnabled;
    /**
     * True from an accepted down until up or cancel; onTouchEvent takes over only while it is set.
     */
    private boolean dragging;
    private int dragFrom;
    private float dragStartY;
    private View dragView;
    private final Rect handleRect = new Rect();

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraggingEnabled(boolean enabled) {
        draggingEnabled = enabled;
    }

    public void setDragNDropListener(DragNDropListener listener) {
        dragNDropListener = listener;
    }

    /**
     * Installs the adapter; one that is a DragListener also receives the drag events.
     */
    public void setDragNDropAdapter(ListAdapter adapter) {
        // An adapter that is not a DragListener disables dragging, because startDrag then refuses
        // every down.
        dragAdapter = adapter instanceof DragListener ? (DragListener) adapter : null;
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the list's own scrolling and click handling, so
        // its later events go to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationY(ev.getY() - dragStartY);
                break;
            case MotionEvent.ACTION_UP:
                stopDrag((int) ev.getY(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag((int) ev.getY(), false);
                break;
        }
        return true;
    }

    private boolean startDrag(int x, int y) {
        if (!draggingEnabled || dragAdapter == null) {
            return false;
        }
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return false;
        }
        // Children are indexed from the first visible row: with position 12 and first visible
        // position 10, the row is child 2.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row != null ? row.findViewById(dragAdapter.getDragHandleId()) : null;
        if (handle == null) {
            return false;
        }
        // The handle's bounds are taken in the list's coordinates, through the row that holds it.
        handle.getDrawingRect(handleRect);
        offsetDescendantRectToMyCoords(handle, handleRect);
        if (!handleRect.contains(x, y)) {
            return false;
        }
        dragging = true;
        dragFrom = position;
        dragStartY = y;
        dragView = row;
        long id = getItemIdAtPosition(position);
        dragAdapter.onDragStart(this, row, position, id);
        if (dragNDropListener != null) {
            dragNDropListener.onDragStart(this, row, position, id);
        }
        return true;
    }

    private void stopDrag(int y, boolean drop) {
        dragging = false;
        // The row is put back in place before the drop is reported.
        dragView.setTranslationY(0);
        View view = dragView;
        dragView = null;
        if (!drop) {
            return;
        }
        // Probes at mid-width, so only the release height picks the row, wherever the finger is
        // horizontally.
        int to = pointToPosition(getWidth() / 2, y);
        if (to == INVALID_POSITION) {
            // Released above or below the rows: the row goes to the nearest end.
            to = y < 0 || getChildCount() == 0 || y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        // The id is read at dragFrom before onDrop runs, so it is taken before the adapter changes
        // any data.
        long id = getItemIdAtPosition(dragFrom);
        dragAdapter.onDrop(this, view, dragFrom, to, id);
        if (dragNDropListener != null) {
            dragNDropListener.onRowMoved(this, view, dragFrom, to, id);
        }
        // Redraws every visible row, so each one shows the data as the adapter now has it.
        invalidateViews();
    }
}
