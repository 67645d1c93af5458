/*
 * Forwards a button click to the owning ArtistAdapter's listener, with the position captured at
 * bind time, and ignores it while that listener is null.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;

class ArtistClickListener implements View.OnClickListener {
    final ArtistAdapter adapter;
    final int position;

   ArtistClickListener(ArtistAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemButtonClick(view, this.position);
        }
    }
}
