/*
 * Reads the saved playlist through PlaylistDatabaseHelper on a background thread and hands it to a
 * PlaylistListener on the UI thread. Failures are logged, and the listener is not called.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.adapters.PlaylistDatabaseHelper;
import com.Cyderel.DJMixer.adapters2.PlaylistListener;

public class PlaylistLoadTask extends AsyncTask<Void, Void, AsyncResult> {
    private Context context;
    private ContentResolver resolver;
    private PlaylistListener listener;

    public PlaylistLoadTask(Context context, ContentResolver resolver, PlaylistListener listener) {
        this.resolver = resolver;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected AsyncResult doInBackground(Void... params) {
        return loadPlaylist(params);
    }

    @Override
    protected void onPostExecute(AsyncResult result) {
        deliverResult(result);
    }

    protected AsyncResult loadPlaylist(Void... params) {
        try {
            // A new helper is created on each run, using the context given at construction.
            SongList result = new PlaylistDatabaseHelper(context).loadPlaylist();
            return new AsyncResult(result);
        } catch (Exception e) {
            return new AsyncResult(e);
        }
    }

    protected void deliverResult(AsyncResult result) {
        if (result.getError() != null) {
            AppLog.logException("LoadPlaylistTask", result.getError());
        } else {
            // A null listener drops the result silently, and a null playlist is passed through as
            // null.
            if (listener != null) {
                listener.onPlaylistLoaded(
                        (SongList) result.getResult());
            }
        }
    }
}
