package com.Cyderel.DJMixer.adapters2;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.state.TurntableState;

/**
 * Adds cover reload, redraw, current song, deck and turntable setup on top of start and stop.
 */
public interface MixerController extends Lifecycle {
    void reloadAlbumCover();
    void redrawTurntable();
    SongInfo getCurrentSong();
    TrackState getDeck();
    /**
     * Applies the chosen turntable, vinyl disc and disc label to the player.
     */
    void setTurntableState(TurntableState player);
    void setVinylDiscInfo(RecordState disc);
    void setVinylLabelInfo(DeckState label);
}
