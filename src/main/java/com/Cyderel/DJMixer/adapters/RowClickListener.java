/*
 * Sends a click on a song row's menu button to the draggable adapter's listener, with the
 * displayed position set at bind time. The click is ignored when no listener is set.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;

class RowClickListener implements View.OnClickListener {

	final DraggableSongAdapter adapter;
	final int position;

	RowClickListener(DraggableSongAdapter adapter, int position) {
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
