package com.Cyderel.DJMixer.adapters2;

/**
 * Takes no arguments, so the listener must fetch the changed bitmap itself.
 */
public interface ImageReadyListener {
    /**
     * Called when the shared cover bitmap has changed.
     */
    void run();
}
