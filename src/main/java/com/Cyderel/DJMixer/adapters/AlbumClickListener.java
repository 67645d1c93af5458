/*
 * Forwards a button click to the owning AlbumAdapter's listener, with the position captured at
 * bind time, and does nothing while that listener is null.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

   AlbumClickListener(AlbumAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemButtonClick(view, this.position);
        }
    }
}
