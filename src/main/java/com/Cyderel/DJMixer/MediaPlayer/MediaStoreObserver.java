/*
 * Watches a MediaStore query and notifies its listener once changes have stopped for more than 15
 * seconds, so a burst of updates produces one callback. ContentChangeObserver feeds
 * onContentChanged, which records the time and schedules ObserverIdleCheck on the handler. That
 * check reposts itself every 5 seconds until the quiet period has passed, then calls
 * onObserverIdle and resets the counters.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.Cyderel.DJMixer.AppLog;

public class MediaStoreObserver {
    private static String logTag = "MediaStoreObserver";

    private final Cursor cursor;
    final ObserverListener listener;
    private final ContentObserver contentObserver;
    boolean enabled = true;

    public MediaStoreObserver(Cursor cursor, ObserverListener listener) {
        super();
        this.cursor = cursor;
        this.listener = listener;

        contentObserver = new ContentChangeObserver(this);
        if (this.cursor != null) {
            cursor.registerContentObserver(contentObserver);
        }
    }

    public static MediaStoreObserver create(ContentResolver contentResolver, Uri albumUri, ObserverListener listener) {
        // If the query returns a null cursor, the observer is still constructed but never
        // registered, so it never gets change callbacks.
        Cursor cursor = contentResolver.query(albumUri, new String[]{"*"}, null, null, null);

        return new MediaStoreObserver(cursor, listener);
    }

    // ObserverIdleCheck will handle this messages.
    private final long shortDelay = 5000;
    private final long longDelay = 15000;

    int changeCount = 0;
    long lastChangeTime = 0;
    boolean idleCheckScheduled = false;
    Handler handler = new Handler();
    final Runnable idleCheckTask = new ObserverIdleCheck(this);

    private void cancelIdleCheck() {
        if (idleCheckScheduled) {
            if (handler != null) {
                handler.removeCallbacks(idleCheckTask);
            }
        }
    }

    public void stopObserving() {
        if (cursor != null) {
            cursor.unregisterContentObserver(contentObserver);
            cursor.close();
        }
        cancelIdleCheck();
        // Clearing enabled makes ContentChangeObserver drop any callback still arriving after the
        // cursor is closed.
        enabled = false;
    }

    public void onContentChanged() {
        try {
            lastChangeTime = System.currentTimeMillis();
            changeCount++;

            if (!idleCheckScheduled) {
                idleCheckScheduled = true;
                // Example: a change at 0 s is first checked at 15 s. With no later change the gap
                // is then exactly 15 s, which is not over the limit, so the check reposts and
                // fires at 20 s.
                handler.postDelayed(idleCheckTask, (changeCount == 1 ? longDelay : shortDelay));
            }
        } catch (Exception ex) {
            AppLog.logException(logTag, ex);
        }
    }
}
