/*
 * Forwards an action-button click to the owning FolderAdapter's listener, with the position
 * captured at bind time, and skips it while that listener is null.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final int position;

   FolderClickListener(FolderAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemButtonClick(view, this.position);
        }
    }
}
