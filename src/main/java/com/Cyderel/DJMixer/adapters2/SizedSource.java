package com.Cyderel.DJMixer.adapters2;

import com.Cyderel.DJMixer.MediaPlayer.states.BrowseCategory;

public interface SizedSource {
    /**
     * Pairs an item count with the browse category it came from.
     */
    int getSize();
    BrowseCategory getSource();
}
