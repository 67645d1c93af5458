/*
 * Forwards MediaStore change callbacks to its MediaStoreObserver, but only while that observer's
 * enabled flag is set.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver extends ContentObserver {

    final MediaStoreObserver observer;

    public ContentChangeObserver(MediaStoreObserver observer) {
        // The Handler delivers onChange on the constructing thread's Looper.
        super(new Handler());
        this.observer = observer;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (observer.enabled) {
            observer.onContentChanged();
        }
    }
}
