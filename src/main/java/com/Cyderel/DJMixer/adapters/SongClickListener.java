/*
 * Passes a click on a song row's button, with the position captured at bind time, to the
 * SongAdapter's listener when one is set.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;

class SongClickListener implements View.OnClickListener {

    final SongAdapter adapter;
    final int position;

    SongClickListener(SongAdapter adapter, int position) {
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
