/*
 * Callback that MediaStoreObserver invokes after a burst of media store changes settles.
 */
package com.Cyderel.DJMixer.MediaPlayer;

public interface ObserverListener {
    void onObserverIdle();
}
