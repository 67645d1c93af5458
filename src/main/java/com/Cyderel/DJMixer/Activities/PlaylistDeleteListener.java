package com.Cyderel.DJMixer.Activities;

import android.view.View;

import com.Cyderel.DJMixer.adapters.PlaylistDatabaseHelper;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.dialog.PositiveButtonListener;

/**
 * Deletes the playlist with the given id when the positive button is pressed, then reloads the
 * list shown by the activity.
 */
class PlaylistDeleteListener implements PositiveButtonListener {
    final PlaylistSelectActivity activity;
    final int playlistId;

    PlaylistDeleteListener(PlaylistSelectActivity activity, int playlistId) {
        this.activity = activity;
        this.playlistId = playlistId;
    }

    @Override
    public void onPositiveClick(View view) {
        try {
            // The helper is built from the application context, not from the activity itself. A
            // new helper is made on each click.
            PlaylistDatabaseHelper db = new PlaylistDatabaseHelper(this.activity.getApplicationContext());
            db.deletePlaylist(this.playlistId);
            // Reloads only after the delete, so the list drops the removed playlist.
            this.activity.loadPlaylists();
        } catch (Exception e) {
            // Any failure in the delete or the reload is only logged, under the activity's tag. If
            // the delete throws, the list is not reloaded.
            AppLog.logException(PlaylistSelectActivity.logTag, e);
        }
    }
}
