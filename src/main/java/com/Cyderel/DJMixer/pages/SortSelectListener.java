package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.dialog.ItemClickListener;
import com.Cyderel.DJMixer.model.SortOrder;
import com.Cyderel.DJMixer.playback.UserSettings;

class SortSelectListener implements ItemClickListener {
	final PagePlaylist page;

	/**Holds the page reference that owns this listener.**/
	SortSelectListener(PagePlaylist page) {
		this.page = page;
	}

	/**Handles an item-selected callback by storing the new sort order
	 *  in UserSettings and starting the async sort task for the page.**/
	@Override
	public void onItemSelected(View v, int position) {
		try {
			// Guards the ordinal lookup against positions outside the enum, which would otherwise
			// throw ArrayIndexOutOfBoundsException.
			if (position < 0 || position >= SortOrder.values().length)
				return;
			SortOrder newOrder = SortOrder.values()[position];
			// The setting is saved before the task starts, so it is kept even if sorting fails.
			UserSettings.setSortingType(newOrder);
			new PlaylistSortTask(page).execute(newOrder);
		} catch (Exception e) {
			AppLog.logException("PagePlaylist", e);
		}
	}
}
