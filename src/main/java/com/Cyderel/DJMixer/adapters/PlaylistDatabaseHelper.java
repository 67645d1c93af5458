/*
 * Keeps the current play queue and named user playlists in the SQLite database ccplayer, schema
 * version 3. Table playlist holds the queue, keyed by each song's own id. Table user_playlists has
 * one header row per named list, and user_playlist holds that list's songs, linked by _list_id.
 * Each public load, save or delete opens its own handle and closes it before returning;
 * findPlaylistIdByName and insertSong use a handle the caller supplies.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Cyderel.DJMixer.MediaPlayer.Entities.PlaylistInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;

import java.util.ArrayList;

public class PlaylistDatabaseHelper extends SQLiteOpenHelper {
    /**
     * File name given to SQLiteOpenHelper together with the version 3 that drives onUpgrade.
     */
    public static final String DB_NAME = "ccplayer";

    public PlaylistDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 3);
    }

    /**
     * Upgrade step that adds _play_twice to both song tables; existing rows get NULL in the new
     * column.
     */
    private void addPlayTwiceColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE playlist ADD COLUMN _play_twice INTEGER");
        sQLiteDatabase.execSQL("ALTER TABLE user_playlist ADD COLUMN _play_twice INTEGER");
    }

    /**
     * Upgrade step that adds _album_order to both song tables, the only change between versions 2
     * and 3.
     */
    private void addAlbumOrderColumn(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("ALTER TABLE playlist ADD COLUMN _album_order INTEGER");
        sQLiteDatabase.execSQL("ALTER TABLE user_playlist ADD COLUMN _album_order INTEGER");
    }

    /**
     * Returns the _id of the first header row whose name matches exactly, or -1 if none. The query
     * has no ORDER BY, so with duplicate names the row returned is not fixed. The caller's handle
     * stays open.
     */
    public int findPlaylistIdByName(SQLiteDatabase db, String name) {
        Cursor cursor = db.query("user_playlists", null, "_name=?", new String[]{name}, null, null, null);
        int id = -1;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Reads the whole queue in _id order into a SongList whose list id is 0; an empty table gives
     * an empty list.
     */
    public SongList loadPlaylist() {
        SQLiteDatabase database;
        SongList songList;
        Cursor cursor;
        SongInfo songInfo;
        songList = new SongList();
        songList.setListId(0);
        database = this.getReadableDatabase();
        cursor = database.query("playlist", null, null, null, null, null, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column indexes are resolved once, only after moveToFirst confirms there is a
                // row.
                int nIdx = cursor.getColumnIndex("_id");
                int nMusicId = cursor.getColumnIndex("_music_id");
                int nTitle = cursor.getColumnIndex("_title");
                int nAlbum = cursor.getColumnIndex("_album");
                int nArtist = cursor.getColumnIndex("_artist");
                int nDuration = cursor.getColumnIndex("_duration");
                int nYear = cursor.getColumnIndex("_year");
                int nPlayTwice = cursor.getColumnIndex("_play_twice");
                int nAlbumOrder = cursor.getColumnIndex("_album_order");

                do {
                    songInfo = new SongInfo();
                    songInfo.setId(cursor.getInt(nIdx));
                    songInfo.setMusicId(cursor.getInt(nMusicId));
                    songInfo.setTitle(cursor.getString(nTitle));
                    songInfo.setAlbum(cursor.getString(nAlbum));
                    songInfo.setArtist(cursor.getString(nArtist));
                    songInfo.setDuration(cursor.getLong(nDuration));
                    songInfo.setYear(cursor.getInt(nYear));
                    // Any nonzero value counts as true, matching the 1 or 0 written by insertSong
                    // and savePlaylist.
                    songInfo.setPlayTwice(cursor.getInt(nPlayTwice) != 0);
                    songInfo.setAlbumOrder(cursor.getInt(nAlbumOrder));
                    songList.add(songInfo);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        database.close();
        return songList;
    }

    /**
     * Loads one user list in row _id order, which with AUTOINCREMENT is insertion order. The
     * generated row _id is not copied into SongInfo. An unknown listId gives an empty list tagged
     * with that id.
     */
    public SongList loadUserPlaylist(int listId) {
        SQLiteDatabase database;
        SongList songList;
        Cursor cursor;
        SongInfo songInfo;
        songList = new SongList();
        songList.setListId(listId);
        database = this.getReadableDatabase();
        cursor = database.query("user_playlist", null, "_list_id=?", new String[]{String.valueOf(listId)}, null, null, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int nMusicId = cursor.getColumnIndex("_music_id");
                int nTitle = cursor.getColumnIndex("_title");
                int nAlbum = cursor.getColumnIndex("_album");
                int nArtist = cursor.getColumnIndex("_artist");
                int nDuration = cursor.getColumnIndex("_duration");
                int nYear = cursor.getColumnIndex("_year");
                int nPlayTwice = cursor.getColumnIndex("_play_twice");
                int nAlbumOrder = cursor.getColumnIndex("_album_order");

                do {
                    songInfo = new SongInfo();
                    songInfo.setMusicId(cursor.getInt(nMusicId));
                    songInfo.setTitle(cursor.getString(nTitle));
                    songInfo.setAlbum(cursor.getString(nAlbum));
                    songInfo.setArtist(cursor.getString(nArtist));
                    songInfo.setDuration(cursor.getLong(nDuration));
                    songInfo.setYear(cursor.getInt(nYear));
                    songInfo.setPlayTwice(cursor.getInt(nPlayTwice) != 0);
                    songInfo.setAlbumOrder(cursor.getInt(nAlbumOrder));
                    songList.add(songInfo);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        database.close();
        return songList;
    }

    /**
     * Adds one queue row keyed by the song's own id, using the caller's handle and transaction.
     * SQLiteDatabase.insert reports a failure such as a duplicate _id by returning -1, not by
     * throwing.
     */
    public void insertSong(SongInfo song, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(song.getId()));
        values.put("_music_id", Integer.valueOf(song.getMusicId()));
        values.put("_title", song.getTitle());
        values.put("_album", song.getAlbum());
        values.put("_artist", song.getArtist());
        values.put("_duration", Long.valueOf(song.getDuration()));
        values.put("_year", Integer.valueOf(song.getYear()));
        values.put("_play_twice", Integer.valueOf(song.isPlayTwice() ? 1 : 0));
        values.put("_album_order", Integer.valueOf(song.getAlbumOrder()));
        db.insert("playlist", null, values);
    }

    /**
     * Saves songs under a name, replacing any list of that name. The read handle is closed first
     * because deletePlaylist opens and closes its own handle. That delete commits on its own. Then
     * the header and all song rows are written in one transaction, so a failure leaves no partial
     * new list, but the old list is already gone.
     */
    public void savePlaylist(SongList songs, String name) {
        SQLiteDatabase db = null;
        boolean transactionStarted = false;
        try {
            db = getReadableDatabase();
            int playlistId = findPlaylistIdByName(db, name);
            db.close();
            if (playlistId != -1) {
                deletePlaylist(playlistId);
            }
            db = getWritableDatabase();
            db.beginTransaction();
            transactionStarted = true;

            ContentValues values = new ContentValues();
            values.put("_name", name);
            // The stored track count is the list size at save time, the same as the number of song
            // rows inserted below.
            values.put("_track_count", Integer.valueOf(songs.size()));
            db.insert("user_playlists", null, values);

            // Reads back the id that AUTOINCREMENT just assigned; this works inside the open
            // transaction because the same handle sees its own writes.
            int newPlaylistId = findPlaylistIdByName(db, name);
            for (SongInfo song : (Iterable<SongInfo>) songs) {
                ContentValues songValues = new ContentValues();
                songValues.put("_music_id", Integer.valueOf(song.getMusicId()));
                songValues.put("_list_id", Integer.valueOf(newPlaylistId));
                songValues.put("_title", song.getTitle());
                songValues.put("_album", song.getAlbum());
                songValues.put("_artist", song.getArtist());
                songValues.put("_duration", Long.valueOf(song.getDuration()));
                songValues.put("_year", Integer.valueOf(song.getYear()));
                songValues.put("_play_twice", Integer.valueOf(song.isPlayTwice() ? 1 : 0));
                songValues.put("_album_order", Integer.valueOf(song.getAlbumOrder()));
                db.insert("user_playlist", null, songValues);
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back, so an exception in the
            // loop discards the header and the song rows.
            if (transactionStarted) {
                db.endTransaction();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Writes songs to the queue table in one transaction. With clearExisting true the table is
     * emptied first; otherwise the songs are added to what is there. A null list with
     * clearExisting true just empties the queue.
     */
    public void replaceSongs(SongList songs, boolean clearExisting) {
        SQLiteDatabase db = null;
        boolean transactionStarted = false;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            transactionStarted = true;

            if (clearExisting) {
                db.delete("playlist", null, null);
            }

            if (songs != null) {
                for (SongInfo song : (Iterable<SongInfo>) songs) {
                    insertSong(song, db);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            if (transactionStarted) {
                db.endTransaction();
            }
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Counts header rows only; the ORDER BY has no effect on the result.
     */
    public int countPlaylists() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("user_playlists", null, null, null, null, null, "_id");
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        database.close();
        return count;
    }

    /**
     * Removes a list's songs and its header together, using listId as both _list_id and _id; an
     * unknown id deletes nothing and still commits.
     */
    public void deletePlaylist(int listId) {
        SQLiteDatabase db = null;
        boolean transactionStarted = false;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            transactionStarted = true;
            String[] whereArgs = new String[]{String.valueOf(listId)};
            db.delete("user_playlist", "_list_id=?", whereArgs);
            db.delete("user_playlists", "_id=?", whereArgs);
            db.setTransactionSuccessful();
        } finally {
            if (transactionStarted) {
                db.endTransaction();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns a PlaylistInfo for every saved list in creation order, since _id is AUTOINCREMENT;
     * the track count is the value stored at save time.
     */
    public ArrayList getUserPlaylists() {
        SQLiteDatabase database;
        ArrayList playlists;
        Cursor cursor;
        PlaylistInfo playlistInfo;
        playlists = new ArrayList();
        database = this.getReadableDatabase();
        cursor = database.query("user_playlists", null, null, null, null, null, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int nIdx = cursor.getColumnIndex("_id");
                int nName = cursor.getColumnIndex("_name");
                int nTrackCount = cursor.getColumnIndex("_track_count");

                do {
                    playlistInfo = new PlaylistInfo();
                    playlistInfo.setId(cursor.getInt(nIdx));
                    playlistInfo.setName(cursor.getString(nName));
                    playlistInfo.setTrackCount(cursor.getInt(nTrackCount));
                    playlists.add(playlistInfo);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        database.close();
        return playlists;
    }

    /**
     * Suggests the next default name from the highest number after the Playlist prefix. With
     * stored names Playlist3, Playlist10 and Playlist Rock, the last suffix fails to parse and
     * counts as 0, so n is 10 and Playlist11 is returned. With no matches the result is Playlist1.
     */
    public String nextPlaylistName() {
        int n = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("user_playlists", null, "_name LIKE ?", new String[]{"Playlist%"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int nameIdx = cursor.getColumnIndex("_name");
                do {
                    String name = cursor.getString(nameIdx);
                    // SQLite LIKE ignores ASCII case, so a stored playlist7 also gives 7; the
                    // substring drops the first eight characters whatever their case.
                    String suffix = name.substring("Playlist".length(), name.length());
                    int num = 0;
                    try {
                        num = Integer.parseInt(suffix);
                    } catch (NumberFormatException ignored) {
                    }
                    n = Math.max(n, num);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return "Playlist" + String.valueOf(n + 1);
    }

    /**
     * Builds all three tables at version 3. The queue table takes _id from the songs, while both
     * user tables generate theirs with AUTOINCREMENT.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlist (\n\t_id\tINTEGER,\n\t_music_id\tINTEGER,\n\t_title\tTEXT,\n\t_album\tTEXT,\n\t_artist\tTEXT,\n\t_duration\tINTEGER,\n\t_year\tINTEGER,\n\t_play_twice\tINTEGER,\n\t_album_order\tINTEGER,\n\tPRIMARY KEY(_id)\n);");
        db.execSQL("CREATE TABLE user_playlists (\n\t_id\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t_name\tTEXT,\t_track_count\tINTEGER);");
        db.execSQL("CREATE TABLE user_playlist (\n\t_id\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t_list_id\tINTEGER,\n\t_music_id\tINTEGER,\n\t_title\tTEXT,\n\t_album\tTEXT,\n\t_artist\tTEXT,\n\t_duration\tINTEGER,\n\t_year\tINTEGER,\n\t_play_twice\tINTEGER,\n\t_album_order\tINTEGER);");
    }

    /**
     * Sends downgrades to onUpgrade, where no in-place step matches a lower version, so every
     * table is dropped and rebuilt empty.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Migrates in place only to version 3: from 1 both columns are added, and from 2 only
     * _album_order. Any other pair of versions drops all three tables and rebuilds them empty,
     * losing the queue and every saved list.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean upgraded = false;
        if (oldVersion == 1 && newVersion == 3) {
            addPlayTwiceColumn(db);
            addAlbumOrderColumn(db);
            upgraded = true;
        }
        if (oldVersion == 2 && newVersion == 3) {
            addAlbumOrderColumn(db);
            upgraded = true;
        }
        if (!upgraded) {
            db.execSQL("DROP TABLE IF EXISTS playlist");
            db.execSQL("DROP TABLE IF EXISTS user_playlist");
            db.execSQL("DROP TABLE IF EXISTS user_playlists");
            onCreate(db);
        }
    }
}
