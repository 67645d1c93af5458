/*
 * Plain holder for one album's values, filled through its setters; it reports its name as title,
 * its id as item id and BrowseCategory.Album as source through Titled and SizedSource, so albums
 * can be handled alongside songs and artists.
 */
package com.Cyderel.DJMixer.MediaPlayer.Entities;

import com.Cyderel.DJMixer.MediaPlayer.states.BrowseCategory;
import com.Cyderel.DJMixer.adapters2.SizedSource;
import com.Cyderel.DJMixer.adapters2.Titled;

/**
 * A media-store album; art is its ALBUM_ART path, read as album art or cover path.
 */
public class Album implements Titled, SizedSource
{
	private int id;
	private String name;
	private String artist;
	private String art;
	private boolean hasArt;
	private int songCount;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	@Override
	public String getTitle()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getArtist()
	{
		return artist;
	}

	public void setArtist(String artist)
	{
		this.artist = artist;
	}

	public String getAlbumArt()
	{
		return art;
	}

	public String getCoverPath()
	{
		return art;
	}

	public void setArt(String art)
	{
		this.art = art;
	}

	public void setHasArt(boolean hasArt)
	{
		this.hasArt = hasArt;
	}

	/**
	 * Track count exactly as the caller set it; nothing here derives it.
	 */
	public int getSongCount()
	{
		return songCount;
	}

	public void setSongCount(int songCount)
	{
		this.songCount = songCount;
	}

	/**
	 * The item id is the album's own id, the same value getId returns.
	 */
	@Override
	public int getItemId()
	{
		return id;
	}

	@Override
	public BrowseCategory getSource()
	{
		return BrowseCategory.Album;
	}
}
