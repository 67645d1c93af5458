/*
 * Loads a songs page's list off the main thread and installs it on the page when done.
 * onPreExecute hides the list and shows the waiting view. doInBackground hands the SongList array
 * to loadSongs, which wraps either a new SongAdapter or the caught exception in an AsyncResult.
 * onPostExecute passes that result to showResult, which either shows the list or hides both views.
 * The task reads and writes the page's package-private fields pageMode, entityId, folderPath,
 * loadedSongs, songList and waitingView.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.adapters.SongAdapter;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.util.ListScrollUtils;

class SongLoadTask extends AsyncTask {
    final SongsPage page;
    private ContentResolver resolver;
    private Context context;

    public SongLoadTask(SongsPage page, ContentResolver res, Context cont) {
        this.page = page;
        this.resolver = res;
        this.context = cont;
    }

    protected AsyncResult loadSongs(SongList... data) {
        AsyncResult res = null;

        try {
            // A non-null first element is an already prepared list; null means the list must be
            // queried by folder path or by mode and entity id.
            SongList resultSongs = data[0];
            if (resultSongs == null) {
                if (page.pageMode == ContentScope.ContentByFolder)
                    resultSongs = MediaLibrary.songsByPath(resolver, page.folderPath).copy(CopyDepth.SHALLOW);
                else
                    resultSongs = MediaLibrary.songs(resolver, page.pageMode, page.entityId).copy(CopyDepth.SHALLOW);
            }

            // Only the full content listing becomes the active queue; artist, album and folder
            // listings leave it unchanged.
            if (page.pageMode == ContentScope.FullContent)
                PlaybackCache.setActiveQueue(resultSongs);

            // loadedSongs is assigned on the background thread, before the adapter reaches the list
            // on the main thread.
            page.loadedSongs = resultSongs;
            SongAdapter adapter = new SongAdapter(context, 0, resultSongs);
            res = new AsyncResult(adapter);
        } catch (Exception ex) {
            res = new AsyncResult(ex);
        }

        return res;
    }

    /**
     * Runs on the main thread through onPostExecute. The page's buttons are updated after both
     * branches, so they follow the adapter count, and any exception is logged rather than thrown.
     */
    protected void showResult(AsyncResult data) {
        try {
            if (data.getError() == null) {
                SongAdapter adapter = (SongAdapter) data.getResult();
                adapter.setListener(page);
                page.songList.setAdapter(adapter);
                page.songList.setVisibility(View.VISIBLE);
                page.waitingView.setVisibility(View.INVISIBLE);

                //load scroll bar to previous state
                ListScrollUtils.restoreScrollPositionFor(page.songList, "PageSongs", page.pageMode, page.entityId);

                //hand the loaded songs to the page
                page.startLoad(resolver, context, page.loadedSongs);
            } else {
                page.songList.setVisibility(View.INVISIBLE);
                page.waitingView.setVisibility(View.INVISIBLE);
                AppLog.logException("PageSongs", data.getError());
            }
            page.updateButtons();
        } catch (Exception ex) {
            AppLog.logException("PageSongs", ex);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast assumes execute received a SongList array; SongsPage passes a one-element array
        // holding either the active queue or null.
        return loadSongs((SongList[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((AsyncResult) result);
    }

    @Override
    protected void onPreExecute() {
        page.songList.setVisibility(View.INVISIBLE);
        page.waitingView.setVisibility(View.VISIBLE);
    }
}
