/*
 * Declares a callback that PlaylistLoadTask calls with the SongList read from the playlist
 * database.
 */
package com.Cyderel.DJMixer.adapters2;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;

public interface PlaylistListener {
    void onPlaylistLoaded(SongList songs);
}
