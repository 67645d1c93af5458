/*
 * Loads a song's album cover into an ImageView off the UI thread, following the same path as the
 * artist cover task. It captures the view size, resolves the cover path from the song, the cached
 * album list or the media store, decodes a scaled bitmap, then shows it or a placeholder. When
 * caching is enabled it also publishes a copy of the shown bitmap through CoverImageUtils.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class SongCoverTask extends AsyncTask<SongInfo, Void, AsyncResult> {
    /**
     * Off by default and read only in onPostExecute, so set it before execute to be sure it takes
     * effect.
     */
    private boolean cacheEnabled = false;
    private ContentResolver resolver;
    private ImageView imageView;
    private int width;
    private int height;
    private Drawable placeholder;

    public SongCoverTask(ContentResolver resolver, ImageView imageView, Drawable placeholder) {
        this.resolver = resolver;
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    @Override
    protected void onPreExecute() {
        if (imageView != null) {
            width = imageView.getWidth();
            height = imageView.getHeight();
        }
    }

    private void cacheBitmap(Bitmap bitmap) {
        if (cacheEnabled) {
            if (bitmap != null && !bitmap.isRecycled()) {
                // A copy is stored so the cached bitmap is a separate object from the one the view
                // displays; passing false makes the copy immutable.
                CoverImageUtils.setCoverBitmap(bitmap.copy(bitmap.getConfig(), false));
            } else {
                // A null or recycled bitmap clears the cached cover rather than leaving a stale
                // one.
                CoverImageUtils.setCoverBitmap(null);
            }
        }
    }

    protected AsyncResult loadSongCover(SongInfo... args) {
        try {
            Bitmap bitmap = null;
            String coverPath = "";
            SongInfo track = args[0];
            if (track != null) {
                if (track.isCoverLoaded()) {
                    coverPath = track.getCoverPath();
                }
                else if (PlaybackCache.getCachedAlbums() != null) {
                    Album album = AlbumArtUtils.findAlbumBySong(PlaybackCache.getCachedAlbums(), track);
                    if (album != null) {
                        coverPath = album.getAlbumArt();
                        track.setCoverPath(coverPath);
                        track.setCoverLoaded(true);
                    }
                }
                else {
                    // The song is marked loaded even when the query returns an empty path, so
                    // later runs skip the query.
                    coverPath = AlbumArtUtils.queryAlbumArtBySong(resolver, track);
                    track.setCoverPath(coverPath);
                    track.setCoverLoaded(true);
                }

                bitmap = AlbumArtUtils.scaleBitmap(coverPath, width, height);
            }
            return new AsyncResult(bitmap);
        } catch (Exception e) {
            return new AsyncResult(e);
        }
    }

    protected void showCover(AsyncResult result) {
        try {
            if (result.getError() == null) {
                Bitmap bitmap = (Bitmap) result.getResult();

                // With no ImageView the cache is not touched either, even when caching is enabled.
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        cacheBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(placeholder);
                        cacheBitmap(null);
                    }
                }
            } else {
                AppLog.logException("LoadAlbumCoverBySongTask", result.getError());
            }
        } catch (Exception e) {
            AppLog.logException("LoadAlbumCoverBySongTask", e);
        }
    }

    public void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    @Override
    protected AsyncResult doInBackground(SongInfo... params) {
        return loadSongCover(params);
    }

    @Override
    protected void onPostExecute(AsyncResult result) {
        showCover(result);
    }
}
