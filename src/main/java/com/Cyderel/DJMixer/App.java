/*
 * Application subclass that publishes itself as a static singleton when the process starts. On
 * start it creates the equalizer, bass-boost and sleep-timer objects, starts a background playlist
 * load and registers a content observer on external audio media. When the load finishes,
 * onPlaylistLoaded installs the playlist or falls back to the first library songs, then broadcasts
 * a loaded action and refreshes the playlist page. When the observer goes idle, a full library
 * reload runs only while an activity is registered. dispose undoes this setup and clears the
 * singleton.
 */
package com.Cyderel.DJMixer;

import android.app.Application;
import android.content.Context;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.MediaPlayer.MediaStoreObserver;
import com.Cyderel.DJMixer.MediaPlayer.ObserverListener;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.adapters2.PlaylistListener;
import com.Cyderel.DJMixer.effects.BassBoostEffect;
import com.Cyderel.DJMixer.effects.EqualizerEffect;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.LoadAllTask;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.PlaylistLoadTask;
import com.Cyderel.DJMixer.playback.AppLifecycle;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.SleepTimer;

public class App extends Application implements ObserverListener, Disposable, PlaylistListener {
    private static App instance;
    public static App getInstance() { return instance; }
    /**
     * Dereferences the static field directly, so a call before onCreate assigns it, or after
     * dispose clears it, throws NullPointerException.
     */
    public static Context getContext() { return instance.getApplicationContext(); }

    private EqualizerEffect mEqualizerEffect;
    private BassBoostEffect mBassBoostEffect;
    private SleepTimer mSleepTimer;

    /**
     * Does nothing when LibraryIndex has no activity registered.
     */
    public static void recreateMainActivity() {
        if (LibraryIndex.getActivity() != null) {
            LibraryIndex.getActivity().recreate();
        }
    }

    /**
     * Must run after instance is assigned, because the playlist task is built from getContext()
     * and getInstance(), which both read the static field.
     */
    private void initComponents(){
        mEqualizerEffect = new EqualizerEffect();
        mBassBoostEffect = new BassBoostEffect();
        mSleepTimer = new SleepTimer();
        AppLifecycle.init();
        // Passing this as the listener is what makes onPlaylistLoaded run when the load completes.
        new PlaylistLoadTask(getContext(), getInstance().getContentResolver(), this).execute();
        initMediaStoreObserver();
    }

    private MediaStoreObserver mediaStoreObserver; 

    private void initMediaStoreObserver() {
        // Passing this as the listener routes media-store change notifications to onObserverIdle.
        mediaStoreObserver = MediaStoreObserver.create(getContext().getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this); // media store observer
    }

    private void releaseMediaStoreObserver() {
        if (mediaStoreObserver != null) {
            mediaStoreObserver.stopObserving(); // release resources
            // Nulling the field makes a second dispose skip the stop call.
            mediaStoreObserver = null;
        }
    }

    @Override
    public void onPlaylistLoaded(SongList playlist) {
        // A null playlist and an empty one both take the default-list branch.
        if (playlist != null && playlist.size() != 0) {
            PlaylistManager.setPlaylist(playlist, true);
        } else {
            loadDefaultPlaylist(); //set default playlist if none exists
        }
        // The loaded broadcast is sent in both branches, after a playlist has been installed.
        PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_LOADED");
        if (LibraryIndex.getPlaylistPage() != null) {
            LibraryIndex.getPlaylistPage().refresh();
        }
    }

    public SleepTimer getSleepTimer() {
        return mSleepTimer;
    }

    public EqualizerEffect getEqualizerEffect() {
        return mEqualizerEffect;
    }

    @Override
    public void dispose() {
        releaseMediaStoreObserver();
        if (mEqualizerEffect != null) { mEqualizerEffect.release(); }
        if (mBassBoostEffect != null) { mBassBoostEffect.release(); }
        if (mSleepTimer != null) { mSleepTimer.dispose(); }
        AppLifecycle.shutdown();
        instance = null;
    }

    public BassBoostEffect getBassBoostEffect() {
        return mBassBoostEffect;
    }

    /**
     * Asks MediaLibrary for at most 3 songs and appends them. When at least one comes back, it
     * stores the first song's order and music IDs in AutoSettings, and Widget41 reads that music
     * ID when it has no current song. A null result leaves the settings untouched.
     */
    public void loadDefaultPlaylist(){
        SongList defaultList = MediaLibrary.songsLimit(getContentResolver(), 3);
        if(defaultList != null) {
            PlaylistManager.addAllSongs(defaultList,true);
            if(defaultList.size() > 0) {
                SongInfo firstSongInfo = defaultList.get(0);
                AutoSettings.setTrackOrderId(firstSongInfo.getOrderId());
                AutoSettings.setTrackMusicId(firstSongInfo.getMusicId());
            }
        }
    }

    @Override
    public void onObserverIdle() {
        // A failure while starting the reload is logged and not passed back to the observer.
        try {
            // With no activity registered, no reload is started.
            if (LibraryIndex.getActivity() != null) {
                new LoadAllTask(getInstance().getContentResolver()).execute();
            }
        } catch (Exception e) {
            AppLog.logException("App", e);
        }
    }

    @Override
    public void onCreate() {
        // Marked before super.onCreate, so the timestamp covers framework and component setup.
        AppLog.markStartTime();
        super.onCreate();
		instance = this;
		initComponents(); 
    }

    @Override
    public void onTerminate() {
		// Releases effects, the timer and the observer before the framework teardown runs.
		dispose();
        super.onTerminate();
    }
}
