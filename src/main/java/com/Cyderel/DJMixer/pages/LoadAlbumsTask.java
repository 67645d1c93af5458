/*
 * Loads the album list for an AlbumsFragment and installs it as the list adapter. onPreExecute
 * hides the list and shows the waiting view. loadAlbums then uses the list it was given, or
 * queries MediaLibrary with the owner's page mode and entity id. It caches the result in
 * full-content mode and stores it in owner.albums. showResult, on the UI thread, installs the
 * adapter, restores the saved scroll position, hands the list to owner.startLoad and updates the
 * buttons. All of this reads owner fields directly, so the owner's views must be set up before
 * execute.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.adapters.AlbumAdapter;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.util.ListScrollUtils;

import java.util.ArrayList;

class LoadAlbumsTask extends AsyncTask<ArrayList,Void,AsyncResult> {

    private ContentResolver resolver;
    private Context context;
    final AlbumsFragment owner;

    public LoadAlbumsTask(AlbumsFragment owner, ContentResolver resolver, Context context) {
        this.resolver = resolver;
        this.context = context;
        this.owner = owner;
    }

    protected AsyncResult loadAlbums(ArrayList... albums) {
        try {
            // A null argument means no cached list is available, so the albums are queried.
            ArrayList albumList = albums[0];
            if (albumList == null)
                albumList = MediaLibrary.albums(this.resolver, owner.pageMode, owner.entityId, false).getAlbums(CopyDepth.SHALLOW);
            // Cache the full album list
            if (owner.pageMode == ContentScope.FullContent)
                PlaybackCache.setCachedAlbums(albumList);
            // Written from the background thread. If an exception occurs earlier, the owner keeps
            // its previous list.
            owner.albums = albumList;
            return new AsyncResult(new AlbumAdapter(this.context, 0, albumList));
        }catch (Exception ex) {
            return new AsyncResult(ex);
        }
    }

    /**
     * Intentionally empty; no progress is published.
     */
    protected void updateProgress(Void... values) {
    }

    protected void showResult(AsyncResult result) {
        try {
            if (result.getError() == null) {
                AlbumAdapter adapter = (AlbumAdapter)result.getResult();
                // The owner receives item-button clicks, which queue that album.
                adapter.setListener(owner);
                owner.list.setAdapter(adapter);
                owner.list.setVisibility(View.VISIBLE);
                owner.waitingView.setVisibility(View.INVISIBLE);
                // Restore saved scroll position
                ListScrollUtils.restoreScrollPositionFor(owner.list, "PageAlbums", owner.pageMode, owner.entityId);
                // Called only on success, with the same resolver and context used for the query.
                owner.startLoad(resolver, context, owner.albums);
            } else {
                // On failure both the list and the waiting view are hidden, so the page shows
                // neither albums nor progress.
                owner.list.setVisibility(View.INVISIBLE);
                owner.waitingView.setVisibility(View.INVISIBLE);
                AppLog.logException("PageAlbums", result.getError());
            }

            // Runs on both paths, so the buttons follow whatever adapter the list now holds.
            owner.updateButtons();
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    @Override
    protected AsyncResult doInBackground(ArrayList... albums) {
        return loadAlbums(albums);
    }

    protected void onProgressUpdate(Void... progress) {
        updateProgress(progress);
    }

    protected void onPostExecute(AsyncResult result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Needs the owner's list and waiting view to be non-null, because setupViews must already
        // have run.
        owner.list.setVisibility(View.INVISIBLE);
        owner.waitingView.setVisibility(View.VISIBLE);
    }

}
