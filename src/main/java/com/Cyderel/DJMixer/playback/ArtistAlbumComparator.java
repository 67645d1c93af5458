/*
 * Orders songs by artist, then album title, then track number, grouping each artist's albums
 * alphabetically with the tracks in order.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;

import java.util.Comparator;

final class ArtistAlbumComparator implements Comparator<SongInfo>
{
	@Override
	public int compare(SongInfo song1, SongInfo song2)
	{
		// The comparison is case-sensitive, so artist names that differ only in case form separate
		// groups.
		int result = song1.getArtist().compareTo(song2.getArtist());
		if (result == 0)
		{
			result = song1.getAlbum().compareTo(song2.getAlbum());
			if (result == 0)
			{
				result = PlaylistManager.compareInts(song1.getTrackNumber(), song2.getTrackNumber());
			}
		}
		return result;
	}
}
