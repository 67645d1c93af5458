package com.Cyderel.DJMixer.adapters2;

public interface Countable {
    /**
     * Returns the index of the selected item.
     */
    int getSelectedIndex();
}
