package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.ServiceEvents;

/**
 * Creates and releases app systems
 */

public class AppLifecycle {
    /**
     * Settings come first because the resolvers read UserSettings and AutoSettings, and
     * LabelResolver and TrackResolver need their lists before anything else uses them.
     */
    public static void init() {
        UserSettings.initPrefs();
        AutoSettings.init();
        TrackResolver.init();
        LabelResolver.init();
        TurntableRegistry.loadTurntables();
        PlaylistManager.initNavigator();
        PlaybackCache.prepare();
        ServiceEvents.register();
    }

    /**
     * Event delivery stops first, so no event arrives while the systems below are being released.
     */
    public static void shutdown() {
        ServiceEvents.unregister();
        LibraryIndex.close();
        TurntableRegistry.clearTurntables();
        LabelResolver.release();
        TrackResolver.release();
        PlaylistManager.disposePlaylist();
        PlaybackCache.clearAll();
    }
}
