/*
 * Loads an artist's cover into an ImageView off the UI thread. onPreExecute records the view's
 * size on the UI thread, doInBackground resolves a cover path and decodes a bitmap scaled to that
 * size, and onPostExecute shows the bitmap or the placeholder. Failures in either phase are
 * wrapped in AsyncResult or caught and logged rather than thrown.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Artist;
import com.Cyderel.DJMixer.playback.PlaybackCache;

public class ArtistCoverTask extends AsyncTask<Artist, Void, AsyncResult> {
    private ContentResolver resolver;
    private ImageView imageView;
    private int width;
    private int height;
    private Drawable placeholder;

    public ArtistCoverTask(ContentResolver resolver, ImageView imageView, Drawable placeholder) {
        this.resolver = resolver;
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    @Override
    protected void onPreExecute() {
        if (imageView != null) {
            // If read before layout these are 0, which makes scaleBitmap fall back to the grid
            // icon size.
            width = imageView.getWidth();
            height = imageView.getHeight();
        }
    }

    /**
     * Only artists[0] is used; an empty array throws inside the try and becomes an error result.
     */
    protected AsyncResult loadCover(Artist... artists) {
        try {
            Bitmap bitmap = null;
            String coverPath = "";
            Artist artist = artists[0];
            if (artist != null) {
                if (artist.isCoverLoaded()) {
                    coverPath = artist.getCoverPath();
                }
                else if (PlaybackCache.getCachedAlbums() != null){
                    Album album = AlbumArtUtils.findAlbumByArtist(PlaybackCache.getCachedAlbums(), artist);
                    if (album != null) {
                        coverPath = album.getAlbumArt();
                        artist.setCoverPath(coverPath);
                        artist.setCoverLoaded(true);
                    }
                }
                else {
                    // Without a cached list, the artist is marked loaded even when the query finds
                    // nothing, so later runs reuse the empty path without querying again.
                    coverPath = AlbumArtUtils.queryAlbumArtByArtist(resolver, artist);
                    artist.setCoverPath(coverPath);
                    artist.setCoverLoaded(true);
                }

                // A null artist skips this step, which gives a null bitmap and therefore the
                // placeholder.
                bitmap = AlbumArtUtils.scaleBitmap(coverPath, width, height);
            }
            return new AsyncResult(bitmap);
        } catch (Exception e) {
            return new AsyncResult(e);
        }
    }

    /**
     * Runs on the UI thread. On an error result the view is left as it was and the error is
     * logged.
     */
    protected void showCover(AsyncResult result) {
        try {
            if (result.getError() == null) {
                Bitmap bitmap = (Bitmap) result.getResult();

                if (imageView != null) {
                    imageView.setImageBitmap(null);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(placeholder);
                    }
                }
            } else {
                AppLog.logException("LoadAlbumCoverByArtistTask", result.getError());
            }
        } catch (Exception e) {
            AppLog.logException("LoadAlbumCoverByArtistTask", e);
        }
    }

    @Override
    protected AsyncResult doInBackground(Artist... args) {
        return loadCover(args);
    }

    @Override
    protected void onPostExecute(AsyncResult result) {
        showCover(result);
    }
}
