/*
 * Plain holder for one artist's values, filled through its setters; it reports its name as title,
 * its id as item id and BrowseCategory.Artist as source through Titled and SizedSource.
 */
package com.Cyderel.DJMixer.MediaPlayer.Entities;

import com.Cyderel.DJMixer.MediaPlayer.states.BrowseCategory;
import com.Cyderel.DJMixer.adapters2.SizedSource;
import com.Cyderel.DJMixer.adapters2.Titled;

/**
 * A media-store artist with its album and track counts and a lazily found cover.
 */
public class Artist implements Titled, SizedSource
{
	private int id;
	private String name;
	private int albumCount;
	private int trackCount;
	private String coverPath;
	/**
	 * Kept apart from coverPath, because a null coverPath alone cannot show whether a cover lookup
	 * has already run.
	 */
	private boolean coverLoaded;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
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

	public int getAlbumCount()
	{
		return albumCount;
	}

	public void setAlbumCount(int albumCount)
	{
		this.albumCount = albumCount;
	}

	/**
	 * Returns the track count under the getSongCount name that Album, Folder and PlaylistInfo also
	 * use.
	 */
	public int getSongCount()
	{
		return trackCount;
	}

	public void setTrackCount(int trackCount)
	{
		this.trackCount = trackCount;
	}

	public String getCoverPath()
	{
		return coverPath;
	}

	public void setCoverPath(String coverPath)
	{
		this.coverPath = coverPath;
	}

	public boolean isCoverLoaded()
	{
		return coverLoaded;
	}

	public void setCoverLoaded(boolean coverLoaded)
	{
		this.coverLoaded = coverLoaded;
	}

	@Override
	public int getItemId()
	{
		return id;
	}

	/**
	 * Fixed for the class, so a caller can tell which browse category the item id belongs to.
	 */
	@Override
	public BrowseCategory getSource()
	{
		return BrowseCategory.Artist;
	}
}
