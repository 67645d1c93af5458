package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.dialog.PositiveButtonListener;
import com.Cyderel.DJMixer.playback.PlaylistManager;

/** Removes the song from PlaylistManager and reloads the page
 * so the ListView matches the playlist. */
class SongRemoveClick implements PositiveButtonListener {
	final SongInfo song;
	final PagePlaylist page;

	/**
	 * Builds the listener with the page and the song to remove.
	 */
	SongRemoveClick(PagePlaylist page, SongInfo song) {
		this.page = page;
		this.song = song;
	}

	/**
	 * Drops the targeted song from PlaylistManager and reloads the
	 * ListView so the rows match the new playlist.
	 */
	@Override
	public void onPositiveClick(View v) {
		try {
			// The page reloads only if the removal returned without throwing; any exception is
			// logged and the list is left as it was.
			PlaylistManager.removeSong(song); page.reloadPlaylist();
		} catch (Exception e) {
			AppLog.logException("PagePlaylist", e);
		}
	}
}
