/*
 * Loads the tracks of one album on a background thread and adds them to the playback queue. If
 * setReplacePlaylist(true) was called, the queue is replaced instead of appended to.
 * doInBackground hands off to loadAlbumTracks, which wraps either the song list or the thrown
 * exception in an AsyncResult. onPostExecute passes that result to handleResult on the UI thread,
 * which refreshes the queue view on success or logs the error under "PageAlbums". The replace flag
 * is read on the background thread, so it must be set before execute.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.model.ContentScope;

class AddAlbumTask extends AsyncTask<Album,String,AsyncResult> {
    final AlbumsFragment owner;
    private ContentResolver resolver;
    private Context context;
    /**
     * Defaults to false, which appends the album's tracks to the current queue.
     */
    private boolean replacePlaylist;

    public AddAlbumTask(AlbumsFragment owner, Context context, ContentResolver resolver) {
        this.owner = owner;
        this.context = context;
        this.resolver = resolver;
        this.replacePlaylist = false;
    }

    protected AsyncResult loadAlbumTracks(Album... albums) {
        try {
			// Only the first argument is used. An empty argument array throws here and ends up as
			// an error result.
			Album album = albums[0];
            SongList songs = null;
			// A null album skips the queue entirely but still yields a successful result with null
			// songs, so the queue view is refreshed anyway.
			if (album != null) {
                songs = MediaLibrary.songs(resolver, ContentScope.ContentByAlbum, album.getId()).getSongs(CopyDepth.SHALLOW);
                // With replacePlaylist true this call replaces the queue.
                PlaylistManager.addAllSongs(songs, replacePlaylist);
                // The playlist-updated action is broadcast only when the queue was replaced, not
                // when tracks were appended.
                if (replacePlaylist)
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_UPDATED");
			}
            return new AsyncResult(songs);
        } catch (Exception ex) {
            return new AsyncResult(ex);
        }
    }

    protected void handleResult(AsyncResult result) {
        try {
            if (result.getError() == null) {
                if (LibraryIndex.getQueueView() != null)
                    LibraryIndex.getQueueView().refresh();
            } else {
                AppLog.logException("PageAlbums", result.getError());
            }
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    @Override
    protected AsyncResult doInBackground(Album... albums) {
        return loadAlbumTracks(albums);
    }

    /**
     * Check result for exception. If exception happened then log it in context of PageAlbums,
     * otherwise refresh the queue view.
     */
    protected void onPostExecute(AsyncResult result) {
        handleResult(result);
    }

	public void setReplacePlaylist(boolean shouldOverwriteQueue) {
		this.replacePlaylist = shouldOverwriteQueue;
	}
}
