/*
 * Background task that resolves album art for one song and stores the resulting bitmap in
 * Widget41's static cover before redrawing every widget instance. doInBackground hands the song
 * array to loadCover, which returns an AsyncResult holding either a bitmap or the caught
 * exception. onPostExecute then passes that result to showCover on the main thread. showCover
 * redraws on success and only logs on error.
 */
package com.Cyderel.DJMixer;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.library.AlbumArtUtils;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.playback.PlaybackCache;

class CoverArtLoader extends AsyncTask {
    final Widget41 owner;
    ContentResolver resolver;
    Context context;
    public CoverArtLoader(Widget41 owner, ContentResolver resolver, Context context) {
        this.owner = owner;
        this.resolver = resolver;
        this.context = context;
    }

    protected AsyncResult loadCover(SongInfo... songs) {
        AsyncResult res;
        try {
            Bitmap bmp = null;

            String albumArt = "";
            // Only the first song is used; an empty array throws here, and the catch below turns
            // it into an error result.
            SongInfo song = songs[0];
            if (song != null) {
                // Lookup order: the path already stored on the song, then the cached album list
                // when it exists, otherwise a content-resolver query. A resolved path is written
                // back to the song with the loaded flag set, so the next load skips the lookup.
                if (song.isAlbumArtLoaded()) {
                    albumArt = song.getAlbumArt();
                } else {
                    if (PlaybackCache.getCachedAlbums() != null) {
                        Album album = AlbumArtUtils.findAlbumBySong(PlaybackCache.getCachedAlbums(), song);
                        // When no album matches, the flag stays unset and albumArt stays empty, so
                        // the next load searches again.
                        if (album != null) {
                            albumArt = album.getAlbumArt();
                            song.setAlbumArt(albumArt);
                            song.setAlbumArtLoaded(true);
                        }
                    } else {
                        albumArt = AlbumArtUtils.queryAlbumArtBySong(resolver, song);
                        song.setAlbumArt(albumArt);
                        song.setAlbumArtLoaded(true);
                    }
                }
                bmp = AlbumArtUtils.scaleBitmap(albumArt, 0, 0);
            }
            // A null song leaves bmp null, and showCover stores that null cover, so the widget
            // falls back to the theme's empty-cover drawable.
            res = new AsyncResult(bmp);
        } catch (Exception e) {
            res = new AsyncResult(e);
        }
        return res;
    }

    protected void showCover(AsyncResult result) {
        try {
            if (result.getError() == null) {
                // The shared static cover is set before the redraw, because updateButtonsUI reads
                // it while building the views.
                owner.currentCover = (Bitmap) result.getResult();
                owner.updateAllWidgets(context);
            } else {
                AppLog.logException(owner.logTag, result.getError());
            }
        } catch (Exception e) {
            AppLog.logException(owner.logTag, e);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute must be given a SongInfo array, as WidgetReceiver does; any other array type
        // fails this cast outside loadCover's try.
        return loadCover((SongInfo[]) params);
    }

    @Override
    protected void onPostExecute(Object res) {
        showCover((AsyncResult)res);
    }

}
