/*
 * Finds album cover art for songs and artists, either by scanning an in-memory album list or by
 * querying the MediaStore albums table, and decodes a cover file into a bitmap of a fixed size.
 * The cover tasks in this package scan PlaybackCache's album list when it exists and use the
 * queries otherwise. Every method is static and keeps no state.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Artist;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.util.CoverImageUtils;

import java.util.ArrayList;

public class AlbumArtUtils {
    /**
     * Returns the first album in list order whose title equals the song's album name and whose art
     * path is not blank. A null list, song or album name, or no such album, gives null.
     */
    public static Album findAlbumBySong(ArrayList<Album> albums, SongInfo track) {
        if (albums != null && track != null && track.getAlbum() != null) {
            for (Album item : albums) {
                if (item.getTitle() != null
                        && item.getTitle().equals(track.getAlbum())
                        && item.getAlbumArt() != null
                        && !item.getAlbumArt().trim().isEmpty()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same scan keyed on artist name. Albums without art are skipped, so an artist whose
     * first album lacks art can still match a later one.
     */
    public static Album findAlbumByArtist(ArrayList<Album> albums, Artist artist) {
        if (albums != null && artist != null && artist.getName() != null) {
            for (Album item : albums) {
                if (item.getArtist() != null
                        && item.getArtist().equals(artist.getName())
                        && item.getAlbumArt() != null
                        && !item.getAlbumArt().trim().isEmpty()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns a bitmap of exactly width by height, or null when decoding gives nothing. If either
     * size is 0, both are replaced, so width 0 and height 300 gives a square of the grid icon
     * size.
     */
    public static Bitmap scaleBitmap(String path, int width, int height) {
        Bitmap result = null;
        // An unmeasured view falls back to the grid icon size
        if (width == 0 || height == 0) {
            int desiredSize = (int) App.getInstance().getResources().getDimension(R.dimen.grid_item_icon_size);
            width = desiredSize;
            height = desiredSize;
        }
        Bitmap temp = CoverImageUtils.decodeSampledFile(path, width, height);
        if (temp != null) {
            result = Bitmap.createScaledBitmap(temp, width, height, false);
            // createScaledBitmap can return its source unchanged when the sizes already match, so
            // the source is recycled only when a new bitmap was made.
            if (temp != result) {
                temp.recycle();
            }
        }
        return result;
    }

    /**
     * Returns the art path of the first album by this artist in ALBUM_KEY order, counting only
     * albums with non-empty art. It returns an empty string when the cursor is null or has no
     * rows.
     */
    public static String queryAlbumArtByArtist(ContentResolver resolver, Artist artist) {
        String result = "";
        // Only the first row is read; the media store takes no LIMIT in the sort order.
        Cursor cursor = resolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART, MediaStore.Audio.AlbumColumns.ALBUM},
                MediaStore.Audio.AlbumColumns.ARTIST + "=? AND " + MediaStore.Audio.AlbumColumns.ALBUM_ART + " != \"\" ",
                new String[]{String.valueOf(artist.getName())},
                MediaStore.Audio.AlbumColumns.ALBUM_KEY);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Works like the artist query but matches on album name and does not filter out empty art. The
     * first row by ALBUM_KEY is therefore used even if its art column is empty.
     */
    public static String queryAlbumArtBySong(ContentResolver resolver, SongInfo track) {
        String result = "";
        Cursor cursor = resolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART, MediaStore.Audio.AlbumColumns.ALBUM},
                MediaStore.Audio.AlbumColumns.ALBUM + "=?",
                new String[]{String.valueOf(track.getAlbum())},
                MediaStore.Audio.AlbumColumns.ALBUM_KEY);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
            }
            cursor.close();
        }
        return result;
    }
}
