/*
 * Checks that MediaStoreObserver turns a burst of content changes into one callback, and only
 * after the last change is old enough. It also checks that stopObserving cancels any pending check
 * and closes the observer's cursor. The observer times changes with the wall clock, so the test
 * ages lastChangeTime by hand instead of relying only on the looper.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreObserverTest {
    private int idleCalls;

    @Test
    public void aBurstOfChangesGivesOneCallAfterTheQuietTime() {
        // No cursor is given; the callback only counts calls.
        MediaStoreObserver observer = new MediaStoreObserver(null, () -> idleCalls++);
        observer.onContentChanged();
        observer.onContentChanged();
        observer.onContentChanged();

        // The app reads the wall clock: the last change is still recent when the check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("changes were still arriving", 0, idleCalls);
        // Advancing the looper does not move the wall clock. Moving the recorded change time back
        // 20 s makes the burst look quiet when the next check runs.
        observer.lastChangeTime -= 20000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("one call for the whole burst", 1, idleCalls);

        observer.onContentChanged();
        // Stopping right after a change must drop the check that change scheduled.
        observer.stopObserving();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("a stopped observer stays quiet", 1, idleCalls);

        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        // Only the given cursor's closed state is checked here.
        new MediaStoreObserver(cursor, () -> idleCalls++).stopObserving();
        assertTrue("a stopped observer closes its cursor", cursor.isClosed());
    }
}
