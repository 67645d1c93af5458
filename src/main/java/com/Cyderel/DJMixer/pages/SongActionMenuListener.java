/*
 * Routes popup selections from SongActionMenu by action id. Id 1 plays the selected song, 2
 * toggles play twice, 5 asks the page to confirm removal, and 3 and 4 move the song one step and
 * reload the list. Any other id shows a toast with the item's title. Every failure is logged under
 * "PagePlaylist" rather than thrown.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.Toast;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.Views.popup.ItemSelectedListener;
import com.Cyderel.DJMixer.Views.popup.QuickAction;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.util.ListScrollUtils;

class SongActionMenuListener implements ItemSelectedListener {
	final SongActionMenu menu;
	final PagePlaylist page;

	/**Keeps the menu wrapper and its page so each
	 *  branch can update the playlist.**/
	SongActionMenuListener(SongActionMenu menu, PagePlaylist page) {
		this.menu = menu;
		this.page = page;
	}

	/**Dispatches the selected menu action (play, play twice, move, delete).**/
	@Override
	public void onItemSelected(QuickAction source, int position, int actionId) {
		try {
			// The item is fetched before branching because both the toggle and the toast use it.
			ActionItem selectedItem = menu.quickAction.getItem(position);
			if (actionId == 1) {
				if (menu.selectedSong != null) {
					menu.playSong(menu.selectedSong);
					// Clearing the selection means a repeat play needs a fresh setSelectedSong.
					menu.selectedSong = null;
				}
			} else if (actionId == 2) {
				if (menu.selectedSong != null) {
					menu.toggleAction(position, selectedItem);
				}
			} else if (actionId == 5) {
				if (menu.selectedSong != null) {
					menu.page.confirmRemoveTrack(menu.selectedSong);
					menu.selectedSong = null;
				}
			} else if (actionId == 3) {
				// Index 0 cannot move up, so that case is skipped.
				if (menu.selectedIndex > 0) {
					// The scroll offset is saved before the reload and restored after it, so the
					// list does not jump.
					ListScrollUtils.saveScrollPosition(menu.page.listView, "PagePlaylist");
					PlaylistManager.moveSong(menu.selectedIndex, menu.selectedIndex - 1);
					menu.page.reloadPlaylist();
					ListScrollUtils.restoreScrollPosition(menu.page.listView, "PagePlaylist");
				}
			} else if (actionId == 4) {
				// With 5 rows, index 4 is skipped while index 3 moves to 4.
				if (menu.selectedIndex < menu.page.listView.getAdapter().getCount() - 1) {
					ListScrollUtils.saveScrollPosition(menu.page.listView, "PagePlaylist");
					PlaylistManager.moveSong(menu.selectedIndex, menu.selectedIndex + 1);
					menu.page.reloadPlaylist();
					ListScrollUtils.restoreScrollPosition(menu.page.listView, "PagePlaylist");
				}
			} else {
				Toast.makeText(menu.page.activity.getApplicationContext(),
						selectedItem.getTitle() + " selected", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			AppLog.logException("PagePlaylist", e);
		}
	}
}
