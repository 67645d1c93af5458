/*
 * Reloads the whole media library in the background and stores songs, albums, artists and folders
 * in PlaybackCache. Back on the UI thread it tells each registered library screen to refresh and
 * shows a toast. The caches are written one after another, so an exception partway through leaves
 * the earlier ones replaced and the later ones unchanged.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.playback.PlaybackCache;

import java.util.ArrayList;

public class LoadAllTask extends AsyncTask<Void, Void, AsyncResult> {
    private ContentResolver resolver;

    public LoadAllTask(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    protected AsyncResult doInBackground(Void... params) {
        return loadAll(params);
    }

    @Override
    protected void onPostExecute(AsyncResult result) {
        onLoaded(result);
    }

    protected AsyncResult loadAll(Void... params) {
        try {
            SongList queue = MediaLibrary.songs(resolver, ContentScope.FullContent, -1)
                    .toSongList(CopyDepth.SHALLOW);
            if (queue != null) {
                PlaybackCache.setActiveQueue(queue);
            }
            ArrayList albums = MediaLibrary.albums(resolver, ContentScope.FullContent, -1, false)
                    .toAlbumList(CopyDepth.SHALLOW);
            // Storing albums, and artists below, depends on the song queue being non-null rather
            // than on the list just built.
            if (queue != null) {
                PlaybackCache.setCachedAlbums(albums);
            }
            ArrayList artists = MediaLibrary.artists(resolver, ContentScope.FullContent, -1, false)
                    .toArtistList(CopyDepth.SHALLOW);
            if (queue != null) {
                PlaybackCache.setCachedArtists(artists);
            }
            ArrayList folders = MediaLibrary.folders(resolver);
            if (folders != null) {
                PlaybackCache.setCachedFolders(folders);
            }
            // The boxed true is never read; onLoaded only checks whether an error is present.
            return new AsyncResult(true);
        } catch (Exception e) {
            return new AsyncResult(false, e);
        }
    }

    protected void onLoaded(AsyncResult result) {
        // On failure no screen is notified and no toast is shown.
        if (result.getError() != null) {
            AppLog.logException("LoadAllContentTask", result.getError());
            return;
        }
        // Each screen registered with LibraryIndex is toggled on, and null ones are skipped.
        if (LibraryIndex.getSongsScreen() != null) {
            LibraryIndex.getSongsScreen().onToggled(true);
        }
        if (LibraryIndex.getAlbumsScreen() != null) {
            LibraryIndex.getAlbumsScreen().onToggled(true);
        }
        if (LibraryIndex.getArtistsScreen() != null) {
            LibraryIndex.getArtistsScreen().onToggled(true);
        }
        if (LibraryIndex.getFoldersScreen() != null) {
            LibraryIndex.getFoldersScreen().onToggled(true);
        }
        // The toast appears only while the library screen is registered. It is centered
        // horizontally at the top and pushed down 102 pixels.
        if (LibraryIndex.getLibraryScreen() != null) {
            Toast toast = Toast.makeText(
                    App.getContext(),
                    App.getInstance().getResources().getString(R.string.media_library_was_updated),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 102);
            toast.show();
        }
    }
}
