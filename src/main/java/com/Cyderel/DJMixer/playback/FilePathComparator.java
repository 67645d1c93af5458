/*
 * Orders songs by file path, resolving a missing path from the song's URI and storing it on the
 * song before comparing.
 */
package com.Cyderel.DJMixer.playback;

import android.text.TextUtils;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.util.FilePathUtils;

import java.net.URISyntaxException;
import java.util.Comparator;

final class FilePathComparator implements Comparator<SongInfo>
{
	@Override
	public int compare(SongInfo song1, SongInfo song2)
	{
		int result = 0;
		try
		{
			// setPath stores the resolved path on the song, so later comparisons in the same sort
			// reuse it when resolution succeeded.
			if (TextUtils.isEmpty(song1.getPath())) {
				song1.setPath(FilePathUtils.getPathFromUri(App.getContext(), song1.getUri()));
			}
			if (TextUtils.isEmpty(song2.getPath())) {
				song2.setPath(FilePathUtils.getPathFromUri(App.getContext(), song2.getUri()));
			}
			// A song that the media store no longer holds has no path; it compares as an empty one.
			result = (song1.getPath() == null ? "" : song1.getPath())
					.compareTo(song2.getPath() == null ? "" : song2.getPath());
		}
		catch (URISyntaxException e)
		{
			// On a URI parse failure the pair is treated as equal, because result is still 0.
			AppLog.logErrorWithThrowable("PlaylistController", "Exception on comparing files by real paths", e);
		}
		return result;
	}
}
