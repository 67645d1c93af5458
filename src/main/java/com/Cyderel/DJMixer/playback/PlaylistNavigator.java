/*
 * Chooses the next or previous playlist position from the current one, either in list order or
 * through a shuffle order. setPlaylist rebuilds the shuffle for the new list size. Both directions
 * return -1 when there is no playlist, the current index is -1, the list is empty, or the end is
 * reached without continuous mode.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.util.ShufflePlaylist;

public class PlaylistNavigator implements Disposable
{
	private SongList playlist;
	private ShufflePlaylist randomizer;

	public PlaylistNavigator()
	{
		randomizer = new ShufflePlaylist();
	}

	/**
	 * In list order, with a length of 5 and a current index of 4, the result is 0 when continuous
	 * is on and -1 otherwise.
	 */
	public int nextIndex(int currentIndex)
	{
		int nextIndex = -1;
		if (playlist != null && currentIndex != -1)
		{
			int playlistLength = playlist.size();
			if (playlistLength > 0)
			{
				if (UserSettings.getShuffle())
				{
					// At the end of the shuffle order, it continues only in continuous mode. The
					// current index is not consulted in shuffle mode.
					if (!randomizer.isLast() || UserSettings.getContinuous())
					{
						nextIndex = randomizer.next();
					}
				}
				else
				{
					if (currentIndex < playlistLength - 1)
					{
						nextIndex = currentIndex + 1;
					}
					else if (UserSettings.getContinuous())
					{
						nextIndex = 0;
					}
				}
			}
		}
		return nextIndex;
	}

	public void setPlaylist(SongList playlist)
	{
		this.playlist = playlist;
		// Any change to the list resets the shuffle order to the new size.
		randomizer.reshuffle(this.playlist.size());
	}

	/**
	 * In list order, from index 0 of a 5-song list, the result is 4 when continuous is on and -1
	 * otherwise.
	 */
	public int previousIndex(int currentIndex)
	{
		int previousIndex = -1;
		if (playlist != null && currentIndex != -1)
		{
			int playlistLength = playlist.size();
			if (playlistLength > 0)
			{
				if (UserSettings.getShuffle())
				{
					if (!randomizer.isFirst() || UserSettings.getContinuous())
					{
						previousIndex = randomizer.previous();
					}
				}
				else
				{
					if (currentIndex != 0)
					{
						previousIndex = currentIndex - 1;
					}
					else if (UserSettings.getContinuous())
					{
						previousIndex = playlistLength - 1;
					}
				}
			}
		}
		return previousIndex;
	}

	@Override
	public void dispose()
	{
		randomizer.dispose();
		randomizer = null;
		playlist = null;
	}
}
