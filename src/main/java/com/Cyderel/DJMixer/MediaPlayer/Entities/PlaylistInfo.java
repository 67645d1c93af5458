/*
 * Plain holder for a saved playlist's id, name and track count, all set by the caller; the count
 * reads back through getSongCount.
 */
package com.Cyderel.DJMixer.MediaPlayer.Entities;

/**
 * A saved playlist's header row.
 */
public class PlaylistInfo
{
	private int id;
	private String name;
	private int trackCount;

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

	public void setName(String name)
	{
		this.name = name;
	}

	public int getSongCount()
	{
		return trackCount;
	}

	public void setTrackCount(int trackCount)
	{
		this.trackCount = trackCount;
	}
}
