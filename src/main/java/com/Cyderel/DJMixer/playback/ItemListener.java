/*
 * A single-method callback that hands implementers the Level of a changed item.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.model.Level;

public interface ItemListener {

    void onItemChanged(Level level);
}
