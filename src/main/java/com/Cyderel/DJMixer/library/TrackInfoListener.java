/*
 * Callback receiving the current track's SongInfo; never invoked with null.
 */
package com.Cyderel.DJMixer.library;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;

public interface TrackInfoListener {

    void onTrackInfo(SongInfo songInfo);

}
