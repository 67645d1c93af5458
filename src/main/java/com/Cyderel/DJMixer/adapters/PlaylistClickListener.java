/*
 * Forwards a click on a playlist row's button to the adapter's item listener, with the row
 * position captured when the row was bound. It does nothing while no listener is set.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;

class PlaylistClickListener implements View.OnClickListener {

    final PlaylistSelectAdapter adapter;
    final int position;

    PlaylistClickListener(PlaylistSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View buttonView) {
        if (adapter.listener != null) {
            adapter.listener.onItemButtonClick(buttonView, position);
        }
    }
}
