package com.Cyderel.DJMixer.Views.DragNDropListView;

import android.view.View;

/**
 * Implemented by the adapter of a DragNDropListView: names the row's drag handle and applies a drop.
 */
public interface DragListener {
    /**
     * The id of the view in each row that a drag must start on.
     */
    int getDragHandleId();
    void onDrop(DragNDropListView listView, View itemView, int from, int to, long id);
    void onDragStart(DragNDropListView listView, View rowView, int position, long id);
}
