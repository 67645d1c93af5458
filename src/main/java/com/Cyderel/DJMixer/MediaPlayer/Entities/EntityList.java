package com.Cyderel.DJMixer.MediaPlayer.Entities;

import com.Cyderel.DJMixer.model.CopyDepth;

import java.util.ArrayList;

/**
 * A media-store result that may mix songs, albums and artists; each conversion keeps the items of
 * one kind in their order.
 */
public class EntityList extends ArrayList
{
	/**
	 * Items of other kinds are skipped. An empty list, or one without songs, gives an empty
	 * SongList.
	 */
	public SongList toSongList(CopyDepth depth)
	{
		SongList songs = new SongList();
		for (Object item : this)
		{
			if (item instanceof SongInfo)
			{
				// A shallow result holds the same SongInfo objects, so a change to one shows in
				// both lists. DEEP gives each song its own copy.
				songs.add(depth == CopyDepth.DEEP ? ((SongInfo) item).copy() : item);
			}
		}
		return songs;
	}

	/**
	 * copy and getSongs return only the songs, never albums or artists.
	 */
	public SongList copy(CopyDepth depth)
	{
		return toSongList(depth);
	}

	public SongList getSongs(CopyDepth depth)
	{
		return toSongList(depth);
	}

	/**
	 * depth has no effect here.
	 */
	public ArrayList<Album> toAlbumList(CopyDepth depth)
	{
		return itemsOf(Album.class);
	}

	public ArrayList<Album> getAlbums(CopyDepth depth)
	{
		return toAlbumList(depth);
	}

	public ArrayList<Artist> toArtistList(CopyDepth depth)
	{
		return itemsOf(Artist.class);
	}

	/** The items of one kind, in their order; albums and artists are never copied. */
	private <T> ArrayList<T> itemsOf(Class<T> type)
	{
		ArrayList<T> items = new ArrayList<T>();
		for (Object item : this)
		{
			if (type.isInstance(item))
			{
				items.add(type.cast(item));
			}
		}
		return items;
	}

	public ArrayList<Artist> copyArtists(CopyDepth depth)
	{
		return toArtistList(depth);
	}
}
