/*
 * Click listener tied to one adapter row position. On a click it passes the view and that position
 * to the adapter's current ItemClickHandler, and it ignores the click if no handler is set.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final QuickActionAdapter adapter;
    final int position;

    ItemClickListener(QuickActionAdapter parent, int pos) {
        position = pos;
        adapter = parent;
    }

    public void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(view, position);
    }
}
