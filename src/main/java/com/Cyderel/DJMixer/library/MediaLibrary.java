/*
 * Reads the device's external audio catalogue through a ContentResolver and turns the rows into
 * song, artist, album and folder objects for browsing. Every public method is static and
 * stateless: it builds a selection, sort order and arguments for one MediaStore query, walks the
 * returned cursor, and closes it before returning. A null cursor yields an empty list, or null for
 * the single-song lookups. Each song query keeps only rows flagged as music. When expanded,
 * artists and albums produce one mixed list in which each entity is followed by its children.
 * containsEntity drops repeated rows by kind and id.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Artist;
import com.Cyderel.DJMixer.MediaPlayer.Entities.EntityList;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Folder;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.MediaPlayer.states.BrowseCategory;
import com.Cyderel.DJMixer.adapters2.SizedSource;
import com.Cyderel.DJMixer.model.ContentScope;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MediaLibrary {

    /**
     * Reads every music row in title-key order into a list and returns the one at index 0. It
     * returns null when the library has no music or the query returns no cursor.
     */
    public static SongInfo firstSong(ContentResolver contentResolver)
    {
        SongList items = new SongList();

        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 ",
                null,
                MediaStore.Audio.Media.TITLE_KEY);

        if(cursor != null) {
            items.addFromCursor(cursor);
            cursor.close();
        }

        // An empty list here covers both a null cursor and a cursor with no rows.
        if (items.size() > 0)
            return (SongInfo)items.get(0);
        else
            return null;
    }

    /**
     * Returns null when musicId does not exist or its row is not flagged as music, because both
     * conditions are in the same selection.
     */
    public static SongInfo songById(ContentResolver contentResolver, long musicId)
    {
        SongList items = new SongList();

        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media._ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 ",
                new String[] { String.valueOf(musicId)},
                MediaStore.Audio.Media.TITLE_KEY);

        if(cursor != null) {
            items.addFromCursor(cursor);
            cursor.close();
        }

        if (items.size() > 0)
            return (SongInfo)items.get(0);
        else
            return null;
    }



    /**
     * Linear search for exact path equality. folders() calls it once per song, so total work grows
     * with songs times distinct folders.
     */
    private static Folder findFolder(ArrayList folders, String path)
    {
        for (Iterator iterator = folders.iterator(); iterator.hasNext();)
        {
            Folder folder = (Folder)iterator.next();
            if (folder.getPath().equals(path))
                return folder;
        }

        return null;
    }

    /**
     * Keeps the first limit songs in title-key order; the media store takes no LIMIT in the sort
     * order, so the rest are dropped after reading.
     */
    public static SongList songsLimit(ContentResolver contentResolver, int limit)
    {
        SongList items = new SongList();

        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 ",
                null,
                MediaStore.Audio.Media.TITLE_KEY);

        if(cursor != null) {
            items.addFromCursor(cursor);
            cursor.close();
        }
        // For example, with limit 10 and 25 rows, indices 10 to 24 are cleared. A limit of 0
        // clears the whole list, and a list no longer than the limit is returned unchanged.
        if (items.size() > limit)
            items.subList(limit, items.size()).clear();

        return items;
    }

    /**
     * Returns an empty list without querying for scopes other than the three handled here.
     * entityId is ignored for FullContent.
     */
    public static EntityList songs(ContentResolver contentResolver, ContentScope scope, int entityId)
    {
        SongList items = new SongList();

        String selection = "", orderBy = "";
        String[] selectionArgs = null;

        if (scope == ContentScope.FullContent)
        {
            selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
            orderBy = MediaStore.Audio.Media.TITLE_KEY;
        }
        else if (scope == ContentScope.ContentByArtist)
        {
            selection = MediaStore.Audio.Media.ARTIST_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
            selectionArgs = new String[] { String.valueOf(entityId)};

            // Artist songs are grouped chronologically by album year, then by album, then by track
            // number within each album.
            orderBy = MediaStore.Audio.Media.YEAR + ", " + MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK;
        }
        else if (scope == ContentScope.ContentByAlbum)
        {
            selection = MediaStore.Audio.Media.ALBUM_ID + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
            selectionArgs = new String[] { String.valueOf(entityId)};

            // The TRACK column is used as stored, so the sort follows its raw value rather than a
            // separate disc or track split.
            orderBy = MediaStore.Audio.Media.TRACK;
        }
        else
        {
            // Other scopes are not supported
            return items;
        }


        // The selection string only contains fixed column names. The caller's id goes in through
        // the ? placeholder in selectionArgs.
        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                orderBy);


        if(cursor != null)
        {
            items.addFromCursor(cursor);
            cursor.close();
        }

        return items;
    }

    /**
     * Lists all artists, or the single artist with id entityId, in artist-key order. With expand
     * set, each artist is followed by that artist's albums, fetched with expand also true, so each
     * album is in turn followed by its songs.
     */
    public static EntityList artists(ContentResolver contentResolver, ContentScope scope, int entityId, boolean expand)
    {
        EntityList items = new EntityList();

        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] selectionArgs = null;

        if (scope == ContentScope.ContentByArtist)
        {
            selection = MediaStore.Audio.Artists._ID + "=? ";
            selectionArgs = new String[] { String.valueOf(entityId)};
        }
        else if (scope != ContentScope.FullContent)
        {
            // Other scopes are not supported
            return items;
        }


        Cursor cursor = contentResolver.query(
                uri,
                null,
                selection,
                selectionArgs,
                MediaStore.Audio.Artists.ARTIST_KEY);


        if(cursor != null)
        {
            // moveToFirst returns false for an empty cursor, so the do/while body never runs on
            // zero rows. The cursor is still closed below.
            if( cursor.moveToFirst() ) {
                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
                int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
                int albumsColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
                int tracksColIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

                do {

                    // The id column is read without an index check, unlike the optional columns
                    // below, which are filled in only when the provider returns them.
                    int artistId = cursor.getInt(idColIndex);

                    // The check includes the kind because, once expanded, the list also holds
                    // albums and songs whose numeric ids can equal an artist id.
                    if (!containsEntity(items, artistId, BrowseCategory.Artist))
                    {
                        Artist artist = new Artist();

                        // id

                        artist.setId(artistId);

                        // populate

                        if (artistColIndex >= 0)
                            artist.setName(cursor.getString(artistColIndex));

                        if (albumsColIndex >= 0)
                            artist.setAlbumCount(cursor.getInt(albumsColIndex));

                        if (tracksColIndex >= 0)
                            artist.setTrackCount(cursor.getInt(tracksColIndex));

                        // add

                        items.add(artist);

                        // albums

                        if (expand) {
                            // albums is called with ContentByArtist, so it uses the per-artist
                            // album URI and first-year order, and passes expand on to pull in
                            // songs.
                            EntityList albums = albums(contentResolver, ContentScope.ContentByArtist, artist.getId(), true);
                            items.addAll(albums);
                        }
                    }

                }
                while (cursor.moveToNext());

            }

            cursor.close();
        }

        return items;
    }

    /**
     * Matches songs whose file path starts with path and a slash, then keeps only files directly
     * inside that folder.
     */
    public static EntityList songsByPath(ContentResolver contentResolver, String path)
    {
        EntityList items = new EntityList();

        String selection =  MediaStore.Audio.Media.DATA + " LIKE ? AND " + MediaStore.Audio.Media.IS_MUSIC + " != 0 ";
        // The LIKE pattern is anchored at the folder and its slash, so "/music" matches neither
        // "/old/music/x.mp3" nor "/musical.mp3"; the slash check below keeps only direct children.
        String[] selectionArgs = new String[] { path + "/%"};
        // A null sort order leaves row order to the provider. Order ids assigned below follow
        // whatever order that is.
        String orderBy = null;

        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                orderBy);


        if(cursor != null)
        {
            if( cursor.moveToFirst() ) {
                int dataColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int durationColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int yearColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int trackColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);

                int counter = 0;

                // In a do/while loop, continue jumps to the moveToNext test, so skipped rows still
                // advance the cursor and the loop still ends.
                do {

                    String filepath = cursor.getString(dataColIndex);

                    if (filepath == null || filepath.trim().isEmpty())
                        continue;

                    // The search starts one character after the folder path and its slash. With
                    // path "/music", "/music/a.mp3" has no later slash and is kept, while
                    // "/music/sub/b.mp3" has one at index 10 and is skipped.
                    int index = filepath.indexOf('/', path.length() + 1);

                    // The file must be 'ab/c.mp3' or '/ab.mp3' , and not 'ab/c/d.mp3'

                    if (index != -1)
                        continue;

                    // counter rises only for kept rows, so order ids run 0, 1, 2 and so on, with
                    // no gaps left by skipped rows.
                    int musicId = cursor.getInt(idColIndex);
                    SongInfo song = new SongInfo();

                    // order id

                    song.setOrderId(counter ++);

                    // music id

                    song.setMusicId(musicId);

                    if (titleColIndex >= 0)
                        song.setTitle(cursor.getString(titleColIndex));

                    if (albumColIndex >= 0)
                        song.setAlbum(cursor.getString(albumColIndex));

                    if (artistColIndex >= 0)
                        song.setArtist(cursor.getString(artistColIndex));

                    if (durationColIndex >= 0)
                        song.setDuration(cursor.getInt(durationColIndex));

                    if (yearColIndex >= 0)
                        song.setYear(cursor.getInt(yearColIndex));

                    if (trackColIndex >= 0)
                        song.setTrack(cursor.getInt(trackColIndex));

                    items.add(song);

                }
                while (cursor.moveToNext());

            }

            cursor.close();
        }

        return items;
    }

    // Check if already added; an expanded list also holds other kinds, whose ids may be the same

    private static boolean containsEntity(ArrayList items, int id, BrowseCategory kind)
    {
        boolean contains = false;

        // Each item is cast to SizedSource, so every entry in the list must implement it. The
        // first item matching both the kind and the id ends the scan.
        for (int counter=0; counter < items.size(); counter++)
        {
            SizedSource item = (SizedSource)items.get(counter);
            if (item.getSource() == kind && item.getItemId() == id)
            {
                contains = true;
                break;
            }
        }

        return contains;
    }

    /**
     * Album counterpart of artists(). FullContent lists every album in album-key order.
     * ContentByArtist switches to the artist's album sub-URI, sorted by first year. ContentByAlbum
     * keeps the main URI and selects one id. Any other scope returns an empty list.
     */
    public static EntityList albums(ContentResolver contentResolver, ContentScope scope, int entityId, boolean expand)
    {
        EntityList items = new EntityList();

        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String selection = null, orderBy = MediaStore.Audio.Albums.ALBUM_KEY;
        String[] selectionArgs = null;

        if (scope == ContentScope.ContentByArtist)
        {
            // The artist is addressed through the URI path rather than a selection, so selection
            // and selectionArgs stay null for this scope.
            uri = MediaStore.Audio.Artists.Albums.getContentUri("external", entityId);
            orderBy = MediaStore.Audio.Artists.Albums.FIRST_YEAR;
        }
        else if (scope == ContentScope.ContentByAlbum)
        {
            uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Audio.Albums._ID + "=? ";
            selectionArgs = new String[] { String.valueOf(entityId)};
        }
        else if (scope != ContentScope.FullContent)
        {
            // Other scopes are not supported
            return items;
        }


        Cursor cursor = contentResolver.query(
                uri,
                null,
                selection,
                selectionArgs,
                orderBy);


        if(cursor != null)
        {
            if( cursor.moveToFirst() ) {
                int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
                int artColIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                int songsColIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);

                do {

                    int albumId = cursor.getInt(idColIndex);

                    if (!containsEntity(items, albumId, BrowseCategory.Album))
                    {
                        Album album = new Album();

                        // id

                        album.setId(albumId);

                        // populate

                        if (albumColIndex >= 0)
                            album.setName(cursor.getString(albumColIndex));

                        if (artistColIndex >= 0)
                            album.setArtist(cursor.getString(artistColIndex));

                        // hasArt is set whenever the art column is present in the cursor, whatever
                        // value the row holds in it.
                        if (artColIndex >= 0) {
                            album.setArt(cursor.getString(artColIndex));
                            album.setHasArt(true);
                        }

                        if (songsColIndex >= 0)
                            album.setSongCount(cursor.getInt(songsColIndex));

                        // add

                        items.add(album);

                        // songs

                        if (expand) {
                            // Songs come from songs() with ContentByAlbum, so they follow the
                            // album in track order. The containsEntity check only looks at Album
                            // entries, so song ids never block an album.
                            EntityList songs = songs(contentResolver, ContentScope.ContentByAlbum, album.getId());
                            items.addAll(songs);
                        }
                    }

                }
                while (cursor.moveToNext());

            }

            cursor.close();
        }

        return items;
    }

    /**
     * Groups music files by their parent directory and counts them. For example,
     * "/sdcard/Music/a.mp3" and "/sdcard/Music/b.mp3" give one Folder named "Music" with path
     * "/sdcard/Music" and count 2. The list comes back sorted by folder name.
     */
    public static ArrayList folders(ContentResolver contentResolver)
    {
        ArrayList folders = new ArrayList();

        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0",
                null,
                null);


        if(cursor != null)
        {
            if( cursor.moveToFirst() ) {
                int dataColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                do {

                    String data = cursor.getString(dataColIndex);

                    if (data == null || data.trim().isEmpty())
                        continue;

                    File file = new File(data);
                    // The key is the parent path rather than the folder name, so same-named
                    // folders in different places stay separate entries with their own counts.
                    String folderPath = file.getParent();

                    Folder folder = findFolder(folders, folderPath);

                    if (folder != null)
                    {
                        int count = folder.getCount();
                        folder.setCount(count + 1);
                    }
                    else
                    {
                        folder = new Folder();
                        folder.setName(new File(folderPath).getName());
                        folder.setPath(folderPath);
                        folder.setCount(1);
                        folders.add(folder);
                    }

                }
                while (cursor.moveToNext());

            }

            cursor.close();
        }

        // sort

        Collections.sort(folders, new FolderNameComparator());

        // The name sort is stable. Two folders with equal names stay in the order they were first
        // met in the cursor.
        return folders;
    }


}
