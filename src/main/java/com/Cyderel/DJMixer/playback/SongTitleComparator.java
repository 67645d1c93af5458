/*
 * Orders songs by title using case-sensitive String comparison.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;

import java.util.Comparator;

final class SongTitleComparator implements Comparator<SongInfo>
{
	@Override
	public int compare(SongInfo song1, SongInfo song2)
	{
		return song1.getTitle().compareTo(song2.getTitle());
	}
}
