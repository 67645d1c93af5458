/*
 * Dispatches picks from the playlist's quick action menu. Action ids 1 to 4 open the load, save,
 * clear and sort dialogs on the owner's page, and any other id shows a short toast naming the
 * picked item. Any exception is logged instead of reaching the popup.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.Toast;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.Views.popup.ItemSelectedListener;
import com.Cyderel.DJMixer.Views.popup.QuickAction;

class PlaylistItemListener implements ItemSelectedListener {
    final PlaylistOptionsMenu owner;
    final PagePlaylist page;

    PlaylistItemListener(PlaylistOptionsMenu owner, PagePlaylist page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onItemSelected(QuickAction quickAction, int pos, int actionId) {
        try {
            // The item is looked up by position before the dispatch, but only the toast fallback
            // uses its title.
            final ActionItem actionItem = this.owner.quickAction.getItem(pos);

            if (actionId == 1) {
                this.owner.page.showLoadDialog();
            } else if (actionId == 2) {
                this.owner.page.showSaveDialog();
            } else if (actionId == 3) {
                this.owner.page.showClearDialog();
            } else if (actionId == 4) {
                this.owner.page.showSortDialog();
            } else {
                Toast.makeText(
                    this.owner.page.activity.getApplicationContext(),
                    actionItem.getTitle() + " selected",
                    Toast.LENGTH_SHORT
                ).show();
            }
        } catch (Exception e) {
            AppLog.logException("PagePlaylist", e);
        }
    }
}
