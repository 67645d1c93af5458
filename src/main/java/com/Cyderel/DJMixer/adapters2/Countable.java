package com.Cyderel.DJMixer.adapters2;

public interface Countable {
    /**
     * Returns the number of items.
     */
    int getCount();
}
