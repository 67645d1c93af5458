/*
 * Holds the single shared playlist and its navigator in static fields and performs every add,
 * remove, move, sort and replace on them. After a change to the list, the mutators rewrite each
 * song's index to match its position and then call notifyChanged, which hands the list to the
 * navigator and reshuffles it. The add paths skip reindexing because they set indices themselves.
 * initNavigator must run before any mutator, because notifyChanged dereferences the navigator
 * whenever a playlist exists.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.adapters.PlaylistDatabaseHelper;
import com.Cyderel.DJMixer.model.SortOrder;

import java.util.Collections;

public class PlaylistManager
{
	/**
	 * The list is shared by every caller. Each song's index must equal its position, because
	 * removeSong removes by that stored index.
	 */
	private static SongList playlist;
	private static PlaylistNavigator navigator;

	public static SongList getPlaylist()
	{
		return playlist;
	}

	/**
	 * Example: moving from 0 to 2 in [A,B,C] removes A to leave [B,C], then inserts it at 2 to
	 * give [B,C,A]. Positions out of range leave the list unchanged, but it is still reindexed and
	 * notified.
	 */
	public static void moveSong(int fromPosition, int toPosition)
	{
		if (playlist != null && fromPosition >= 0 && toPosition >= 0 && fromPosition < playlist.size() && toPosition < playlist.size())
		{
			SongInfo song = (SongInfo) playlist.remove(fromPosition);
			playlist.add(toPosition, song);
		}
		updateIndices();
		notifyChanged();
	}

	public static void removeSong(SongInfo song)
	{
		// Relies on the stored index being current. A song whose index is out of range is ignored,
		// with no notification.
		if (song != null && playlist != null && song.getIndex() >= 0 && song.getIndex() < playlist.size())
		{
			playlist.remove(song.getIndex());
			updateIndices();
			notifyChanged();
		}
	}

	/**
	 * Appends to the end unless replacePlaylist is set. A new or cleared list starts the index at
	 * 0.
	 */
	public static void addSong(SongInfo song, boolean replacePlaylist)
	{
		int index = 0;
		if (playlist == null)
		{
			playlist = new SongList();
		}
		else if (replacePlaylist)
		{
			playlist.clear();
		}
		else
		{
			index = playlist.size();
		}
		// The list receives the result of copy(), not the caller's object, so setting the index
		// and album order here does not touch the argument.
		SongInfo copy = song.copy();
		copy.setIndex(index);
		copy.setAlbumOrder(index);
		playlist.add(copy);
		notifyChanged();
	}

	/**
	 * Takes the given list as the playlist, reindexes it and notifies the navigator. When group is
	 * true, it also persists the list through savePlaylist.
	 */
	public static void setPlaylist(SongList playlist, boolean group)
	{
		PlaylistManager.playlist = playlist;
		updateIndices();
		notifyChanged();

		if (group)
		{
			savePlaylist();
		}
	}

	/**
	 * Collections.sort is stable, so songs that compare equal keep their previous relative order.
	 * The indices are rewritten afterwards to match the new positions.
	 */
	public static void sortPlaylist(SortOrder order)
	{
		switch (order)
		{
			case BySong:
				Collections.sort(PlaylistManager.playlist, new SongTitleComparator());
				break;
			case ByAlbum:
				Collections.sort(PlaylistManager.playlist, new AlbumComparator());
				break;
			case ByAlbumYear:
				Collections.sort(PlaylistManager.playlist, new AlbumYearComparator());
				break;
			case ByArtistAndAlbum:
				Collections.sort(PlaylistManager.playlist, new ArtistAlbumComparator());
				break;
			case ByArtistAndAlbumYear:
				Collections.sort(PlaylistManager.playlist, new ArtistAlbumYearComparator());
				break;
			case ByFileName:
				Collections.sort(PlaylistManager.playlist, new FilePathComparator());
				break;
			case ByOrderOfAddition:
				Collections.sort(PlaylistManager.playlist, new AdditionOrderComparator());
				break;
		}
		updateIndices();
		notifyChanged();
	}

	/**
	 * Returns -1, 0 or 1 without subtracting, so comparing extreme values such as
	 * Integer.MIN_VALUE cannot overflow.
	 */
	public static int compareInts(int first, int second)
	{
		return first < second ? -1 : first > second ? 1 : 0;
	}

	public static PlaylistNavigator getNavigator()
	{
		return navigator;
	}

	/**
	 * Indices continue from the current size: with 3 songs already present and 2 added, the new
	 * copies get indices 3 and 4.
	 */
	public static void addAllSongs(com.Cyderel.DJMixer.MediaPlayer.Entities.SongList songs, boolean replacePlaylist)
	{
		int index = 0;
		if (playlist == null)
		{
			playlist = new SongList();
		}
		else if (replacePlaylist)
		{
			playlist.clear();
		}
		else
		{
			index = playlist.size();
		}
		for (SongInfo song : (Iterable<SongInfo>) songs)
		{
			SongInfo copy = song.copy();
			copy.setIndex(index);
			copy.setAlbumOrder(index);
			playlist.add(copy);
			index++;
		}
		notifyChanged();
	}

	public static void initNavigator()
	{
		navigator = new PlaylistNavigator();
	}

	/**
	 * Disposes and clears the navigator first and then the list. initNavigator must be called
	 * again before the playlist is changed.
	 */
	public static void disposePlaylist()
	{
		if (navigator != null)
		{
			navigator.dispose();
			navigator = null;
		}
		if (playlist != null)
		{
			playlist.dispose();
			playlist = null;
		}
	}

	public static void clearPlaylist()
	{
		if (playlist != null)
		{
			playlist.clear();
			notifyChanged();
		}
	}

	/**
	 * Writes the current playlist through a new database helper on each call.
	 */
	public static void savePlaylist()
	{
		PlaylistDatabaseHelper playlistHelper = new PlaylistDatabaseHelper(App.getContext());
		playlistHelper.replaceSongs(playlist, true);
	}

	public static void updateIndices()
	{
		if (playlist != null)
		{
			for (int i = 0; i < playlist.size(); i++)
			{
				((SongInfo) playlist.get(i)).setIndex(i);
			}
		}
	}

	/**
	 * Reshuffles the navigator for the new list size on every change.
	 */
	public static void notifyChanged()
	{
		if (playlist != null)
		{
			navigator.setPlaylist(playlist);
		}
	}
}
