package com.Cyderel.DJMixer.MediaPlayer.Entities;

import com.Cyderel.DJMixer.model.CopyDepth;

import java.util.ArrayList;

/**
 * A media-store result that may mix songs, albums and artists; each conversion keeps the items of
 * one kind in their order.
 */
public class EntityList extends ArrayList
{
	public SongList toSongList(CopyDepth depth)
	{
		SongList songs = new SongList();
		for (Object item : this)
		{
			if (item instanceof SongInfo)
			{
				songs.add(depth == CopyDepth.DEEP ? ((SongInfo) item).copy() : item);
			}
		}
		return songs;
	}

	public SongList copy(CopyDepth depth)
	{
		return toSongList(depth);
	}

	public SongList getSongs(CopyDepth depth)
	{
		return toSongList(depth);
	}

	public ArrayList<Album> toAlbumList(CopyDepth depth)
	{
		ArrayList<Album> albums = new ArrayList<Album>();
		for (Object item : this)
		{
			if (item instanceof Album)
			{
				albums.add((Album) item);
			}
		}
		return albums;
	}

	public ArrayList<Album> getAlbums(CopyDepth depth)
	{
		return toAlbumList(depth);
	}

	public ArrayList<Artist> toArtistList(CopyDepth depth)
	{
		ArrayList<Artist> artists = new ArrayList<Artist>();
		for (Object item : this)
		{
			if (item instanceof Artist)
			{
				artists.add((Artist) item);
			}
		}
		return artists;
	}

	public ArrayList<Artist> copyArtists(CopyDepth depth)
	{
		return toArtistList(depth);
	}
}
