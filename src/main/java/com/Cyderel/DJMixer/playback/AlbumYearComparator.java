/*
 * Orders songs by year, then album title, then track number, so albums appear in chronological
 * order with their tracks in sequence.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;

import java.util.Comparator;

final class AlbumYearComparator implements Comparator<SongInfo>
{
	@Override
	public int compare(SongInfo song1, SongInfo song2)
	{
		int result = PlaylistManager.compareInts(song1.getYear(), song2.getYear());
		if (result == 0)
		{
			// Two albums from the same year are separated by title before their tracks are
			// compared.
			result = song1.getAlbum().compareTo(song2.getAlbum());
			if (result == 0)
			{
				result = PlaylistManager.compareInts(song1.getTrackNumber(), song2.getTrackNumber());
			}
		}
		return result;
	}
}
