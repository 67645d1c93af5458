package com.Cyderel.DJMixer.MediaPlayer.Entities;

import android.database.Cursor;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.adapters2.Disposable;

/**
 * A list of SongInfo, the playlist or a saved playlist (listId) or a media-store result.
 */
public class SongList extends EntityList implements Disposable
{
	private int listId;

	public void setListId(int listId)
	{
		this.listId = listId;
	}

	/**
	 * Reads every row of a media-store song cursor, as MediaLibrary's queries give it; order ids
	 * continue from the current size, and a column missing from the cursor leaves its field unset.
	 */
	public void addFromCursor(Cursor cursor)
	{
		// An empty cursor adds nothing. moveToFirst also puts the cursor on the first row for the
		// loop. Afterwards the cursor is left open, past its last row.
		if (!cursor.moveToFirst())
		{
			return;
		}
		// _ID is read without a check, so the cursor must include it. Each of the other columns
		// may be missing.
		int idColIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
		int titleColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		int albumColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		int artistColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		int durationColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int yearColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
		int trackColIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
		do
		{
			SongInfo song = new SongInfo();
			// Example: with 3 songs already in the list, the next rows get order ids 3, 4 and 5.
			song.setOrderId(size());
			song.setMusicId(cursor.getInt(idColIndex));
			if (titleColIndex >= 0)
				song.setTitle(cursor.getString(titleColIndex));
			if (albumColIndex >= 0)
				song.setAlbum(cursor.getString(albumColIndex));
			if (artistColIndex >= 0)
				song.setArtist(cursor.getString(artistColIndex));
			if (durationColIndex >= 0)
				song.setDuration(cursor.getLong(durationColIndex));
			if (yearColIndex >= 0)
				song.setYear(cursor.getInt(yearColIndex));
			if (trackColIndex >= 0)
				song.setTrack(cursor.getInt(trackColIndex));
			add(song);
		}
		while (cursor.moveToNext());
	}

	/**
	 * The cast holds only while every item is a SongInfo. The raw list itself accepts any object.
	 */
	@Override
	public SongInfo get(int index)
	{
		return (SongInfo) super.get(index);
	}

	/**
	 * Only empties the list. The object can still be used afterwards.
	 */
	@Override
	public void dispose()
	{
		clear();
	}
}
