package com.Cyderel.DJMixer.adapters2;

import com.Cyderel.DJMixer.MediaPlayer.states.BrowseCategory;

public interface SizedSource {
    /**
     * Pairs an item id with the browse category it came from.
     */
    int getItemId();
    BrowseCategory getSource();
}
