/*
 * Adds the tracks of several albums to the playback queue on a background thread, optionally
 * replacing the queue first. addTracks clears the playlist once when replacing, then appends each
 * album's songs in list order. It broadcasts the playlist-updated action after all albums are
 * added. The outcome is a boolean AsyncResult, which handleResult uses on the UI thread to refresh
 * the queue view or log the error. setReplacePlaylist must be called before execute.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.model.ContentScope;

import java.util.ArrayList;

class AddTracksTask extends AsyncTask<ArrayList,Void,AsyncResult> {
    final AlbumsFragment owner;
    private Context context;
    private ContentResolver resolver;
    private boolean replacePlaylist;

    public AddTracksTask(AlbumsFragment owner, Context context, ContentResolver resolver) {
        this.owner = owner;
        this.context = context;
        this.resolver = resolver;
        this.replacePlaylist = false;
    }

    protected AsyncResult addTracks(ArrayList... data) {
        try {
			// Clearing once up front and then appending each album with false lets the albums
			// accumulate, instead of each one replacing the one before.
			if (replacePlaylist)
				PlaylistManager.clearPlaylist();
			ArrayList albums = data[0];
    	    if (albums != null) {
        	    // Each element is cast to Album. A failure partway through leaves the queue
        	    // cleared and only partly filled, because clearing has already happened.
        	    for(Album album: ((ArrayList<Album>)albums)) {
                    PlaylistManager.addAllSongs(MediaLibrary.songs(resolver, ContentScope.ContentByAlbum, album.getId()).getSongs(CopyDepth.SHALLOW), false);
            	}
			}
			// Sent once, after every album has been added, so listeners see the complete queue.
			if (replacePlaylist)
				PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_UPDATED");
            return new AsyncResult(true);
		} catch (Exception ex) {
            // The result carries false together with the exception, and handleResult logs it.
            return new AsyncResult(false, ex);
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
    protected AsyncResult doInBackground(ArrayList... data) {
        return addTracks(data);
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
