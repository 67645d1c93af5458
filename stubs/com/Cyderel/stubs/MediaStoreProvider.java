// Stand-in for the device's media store (the MediaStore audio provider of authority "media"), used
// when the app runs in Robolectric: it answers the audio queries of library/MediaLibrary and the
// media store observer from an in-memory SQLite table filled from media_store.tsv beside this file.
// A song can be added to it; the observers of the songs' URI hear of it, as on the device.
package com.Cyderel.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    /** The data file, relative to the project root that the build runs in. */
    public static final String DATA_FILE = "stubs/com/Cyderel/stubs/media_store.tsv";

    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUM_ID = 4,
            ARTISTS = 5, ARTIST_ID = 6, ARTIST_ALBUMS = 7;

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/media", MEDIA);
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/media/#", MEDIA_ID);
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/artists/#", ARTIST_ID);
        matcher.addURI(MediaStore.AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT,"
                + " artist_id INTEGER, artist TEXT, artist_key TEXT, album_id INTEGER, album TEXT, album_key TEXT,"
                + " track INTEGER, year INTEGER, duration INTEGER, is_music INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist_id, artist,"
                + " artist_key, NULL AS album_art, COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear"
                + " FROM audio WHERE is_music != 0 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio WHERE is_music != 0 GROUP BY artist_id");
        try (BufferedReader reader = new BufferedReader(new FileReader(DATA_FILE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                // id, path, title, artist id, artist, album id, album, track, year, duration, is music
                String[] f = line.split("\t");
                db.execSQL("INSERT INTO audio VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                        f[0], f[1], f[2], key(f[2]), f[3], f[4], key(f[4]), f[5], f[6], key(f[6]),
                        f[7], f[8], f[9], f[10]});
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
        return true;
    }

    /**
     * Keys are plain lower case here; the device builds them with MediaStore.Audio.keyFor, which
     * drops leading articles and punctuation, so key sorts can differ.
     */
    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table, where = null;
        switch (matcher.match(uri)) {
            case MEDIA: table = "audio"; break;
            case MEDIA_ID: table = "audio"; where = "_id=?"; break;
            case ALBUMS: table = "albums"; break;
            case ALBUM_ID: table = "albums"; where = "_id=?"; break;
            case ARTISTS: table = "artists"; break;
            case ARTIST_ID: table = "artists"; where = "_id=?"; break;
            case ARTIST_ALBUMS: table = "albums"; where = "artist_id=?"; break;
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (where != null) {
            // The id in the URI comes first, ahead of the caller's own arguments.
            String id = uri.getPathSegments().get(3);
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = id;
            if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            selection = (selection == null || selection.isEmpty()) ? where : where + " AND (" + selection + ")";
            selectionArgs = args;
        }
        // The sort order goes through as given.
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // As on the device, the cursor hears of changes to what it was read from.
        if (getContext() != null && getContext().getContentResolver() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the device, which names a MIME type for audio URIs.
        return null;
    }

    /** A new song arrives (columns as in the table); the URI's observers are told, as on the device. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != MEDIA) throw new UnsupportedOperationException("Only songs can be added");
        long id = db.insert("audio", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * The device's media store can update and delete songs for an app with permission; this stub
     * always throws.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in media store is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in media store is read-only");
    }
}
