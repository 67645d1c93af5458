/*
 * Plain holder for a music directory's display name, path and file count; the name doubles as the
 * Titled title, and the count reads back as getCount or getSongCount.
 */
package com.Cyderel.DJMixer.MediaPlayer.Entities;

import com.Cyderel.DJMixer.adapters2.Titled;

/**
 * A directory holding music files, with the number of them directly inside it.
 */
public class Folder implements Titled
{
	private String name;
	private String path;
	private int count;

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

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public int getCount()
	{
		return count;
	}

	/**
	 * Same value as getCount, under the name the other entities use.
	 */
	public int getSongCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
