/*
 * Orders songs by album title, then by track number within the same album.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;

import java.util.Comparator;

final class AlbumComparator implements Comparator<SongInfo>
{
	@Override
	public int compare(SongInfo song1, SongInfo song2)
	{
		// String compareTo is case-sensitive, so "abba" sorts after "Zappa".
		int result = song1.getAlbum().compareTo(song2.getAlbum());
		if (result == 0)
		{
			// Track numbers compare numerically, so track 2 precedes track 10.
			result = PlaylistManager.compareInts(song1.getTrackNumber(), song2.getTrackNumber());
		}
		return result;
	}
}
