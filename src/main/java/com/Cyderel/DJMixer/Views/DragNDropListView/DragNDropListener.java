package com.Cyderel.DJMixer.Views.DragNDropListView;

import android.view.View;

/**
 * Told after the adapter has applied a drop, and when a drag starts.
 */
public interface DragNDropListener {
    /**
     * The positions are the same values that the adapter's onDrop received.
     */
    void onRowMoved(DragNDropListView parent, View view, int originalPosition, int newPosition, long id);
    void onDragStart(DragNDropListView parent, View view, int originalPosition, long id);
}
