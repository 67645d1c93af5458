package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.state.TurntableState;

import java.util.ArrayList;

public class PlaylistRegistry
{
	/**
	 * Null until loadPlaylists runs; findPlaylist needs it loaded.
	 */
	private static ArrayList playlists;

	/**
	 * Returns the first state whose model equals module, or null if none.
	 */
	public static TurntableState findPlaylist(TurntableModel module)
	{
		for (Object object : playlists)
		{
			TurntableState playlist = (TurntableState)object;
			if (playlist.getModel().equals(module)) {
				return playlist;
			}
		}
		return null;
	}

	public static ArrayList getPlaylists()
	{
		return playlists;
	}

	public static void loadPlaylists()
	{
		playlists = PresetFactory.createTurntables(App.getContext());
	}

	public static void clearPlaylists()
	{
		if (playlists != null)
		{
			playlists.clear();
			playlists = null;
		}
	}
}
