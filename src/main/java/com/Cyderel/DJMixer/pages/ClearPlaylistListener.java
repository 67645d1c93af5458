package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.dialog.PositiveButtonListener;
import com.Cyderel.DJMixer.playback.PlaylistManager;

class ClearPlaylistListener implements PositiveButtonListener {
    final PagePlaylist page;

    ClearPlaylistListener(PagePlaylist page) {
        this.page = page;
    }

    /**
     * Empties the playlist through PlaylistManager, so the player gets the emptied list, and then
     * reloads the page. A null playlist is skipped but the page still reloads.
     */
    @Override
    public void onPositiveClick(View view) {
        try {
            PlaylistManager.clearPlaylist();

            page.reloadPlaylist();
        } catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }

    }
}
