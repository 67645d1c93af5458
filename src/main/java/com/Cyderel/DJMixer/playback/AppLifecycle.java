package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.ServiceEvents;

/**
 * Creates and releases app systems
 */

public class AppLifecycle {
    /**
     * Settings come first because the resolvers read UserSettings and AutoSettings, and
     * LabelResolver and DiscResolver need their lists before anything else uses them.
     */
    public static void init() {
        UserSettings.initPrefs();
        AutoSettings.init();
        DiscResolver.init();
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
        DiscResolver.release();
        PlaylistManager.disposePlaylist();
        PlaybackCache.clearAll();
    }
}
