/*
 * Orders songs by ascending addition order number, using the shared three-way integer comparison
 * so large values cannot overflow.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;

import java.util.Comparator;

final class AdditionOrderComparator implements Comparator<SongInfo>
{
	@Override
	public int compare(SongInfo song1, SongInfo song2)
	{
		return PlaylistManager.compareInts(song1.getAdditionOrder(), song2.getAdditionOrder());
	}
}
