/*
 * Idle check posted by MediaStoreObserver: it fires the listener once more than 15 seconds have
 * passed since the last change, and otherwise retries in 5 seconds.
 */
package com.Cyderel.DJMixer.MediaPlayer;

class ObserverIdleCheck implements Runnable {
    final MediaStoreObserver observer;

    ObserverIdleCheck(MediaStoreObserver observer) {
        super();
        this.observer = observer;
    }

    @Override
    public void run() {
        if ((System.currentTimeMillis() - observer.lastChangeTime) > 15000L) {
            if (observer.listener != null) {
                observer.listener.onObserverIdle();
            }

            observer.changeCount = 0;
            // Clearing the flag lets the next change schedule a fresh check.
            observer.idleCheckScheduled = false;
        } else {
            observer.handler.postDelayed(observer.idleCheckTask, 5000L);
        }
    }
}
