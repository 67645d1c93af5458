/*
 * Drives MediaPlayerService directly to check which track it plays after each one ends. Each test
 * waits for the app's queued startup work, installs a three-song list (music ids 70, 71 and 72,
 * each 60 s long), and records the music id carried by every TRACK_INFO local broadcast. It then
 * creates the service, sends it PLAYLIST_LOADED, and chooses song 70 at order id 0. A track end is
 * simulated by calling onCompletion directly and advancing the main looper two seconds. The
 * recorded ids therefore show the order in which the service started tracks.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    /**
     * Music ids in the order their TRACK_INFO broadcasts arrived. A replay that sends no broadcast
     * leaves this unchanged, which the play-twice test depends on.
     */
    private final List<Integer> started = new ArrayList<Integer>();
    /**
     * Kept so destroyService can end it; it stays null if a test fails before startWith creates
     * it.
     */
    private MediaPlayerService service;

    /** The service keeps its player in a static field; ending it as Android does frees that for the next test. */
    @After
    public void destroyService() {
        if (service != null) service.onDestroy();
    }

    /**
     * Only song 70 (index 0) can be marked play-twice; songs 71 and 72 never are.
     */
    private MediaPlayerService startWith(boolean firstPlaysTwice) throws InterruptedException {
        // The app's own start loads the saved queue on the serial executor; it must land before
        // the test's queue is set.
        CountDownLatch loaded = new CountDownLatch(1);
        // A no-op task queued behind everything already on the serial executor. Its countdown
        // proves that earlier work has run. The await result is not checked, so after 10 s the
        // test simply goes on.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await(10, TimeUnit.SECONDS);
        // Delivers anything the background load posted back to the main thread, so it cannot
        // overwrite the playlist set below.
        shadowOf(Looper.getMainLooper()).idle();
        // Every source the shadow player opens reports 60000 ms duration and no preparation delay,
        // matching each song's setDuration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SongList list = new SongList();
        for (int i = 0; i < 3; i++) {
            SongInfo song = new SongInfo();
            song.setMusicId(70 + i);
            song.setDuration(60000);
            song.setPlayTwice(i == 0 && firstPlaysTwice);
            list.add(song);
        }
        // The navigator is reset before the new list is set, and shuffle is turned off, so "next"
        // follows list order 70, 71, 72.
        PlaylistManager.initNavigator();
        PlaylistManager.setPlaylist(list, false);
        UserSettings.setShuffle(false);
        // Registered on the local broadcast manager, so it hears only TRACK_INFO intents the app
        // sends locally. It reads the SongInfo parcelable under KEY_TRACK_INFO.
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SongInfo song = intent.getParcelableExtra("com.Cyderel.DJMixer.KEY_TRACK_INFO");
                started.add(song.getMusicId());
            }
        }, new IntentFilter("com.Cyderel.DJMixer.broadcasting.TRACK_INFO"));

        // create() runs the service's onCreate; the start commands below use distinct start ids 1
        // and 2.
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
        service.onStartCommand(new Intent("com.Cyderel.DJMixer.PLAYLIST_LOADED"), 0, 1);
        // The music id goes in as a long (70L) while the order id is an int.
        service.onStartCommand(new Intent("com.Cyderel.DJMixer.CHOOSE_TRACK")
                .putExtra("com.Cyderel.DJMixer.KEY_TRACK_ORDER_ID", 0)
                .putExtra("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", 70L), 0, 2);
        // Runs the posted start of song 70, so its broadcast is recorded before any test calls
        // finishTrack.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private void finishTrack(MediaPlayerService service) {
        // A null player is passed, because the service is expected to act on its own player. The
        // two-second idle lets delayed follow-up work run.
        service.onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aFinishedTrackIsFollowedByTheNextInTheList() throws Exception {
        MediaPlayerService service = startWith(false);
        finishTrack(service);
        finishTrack(service);
        // Two completions after the initial start give three started tracks, in list order.
        assertEquals(List.of(70, 71, 72), started);
    }

    @Test
    public void aPlayTwiceTrackRepeatsOnceBeforeMovingOn() throws Exception {
        MediaPlayerService service = startWith(true);
        finishTrack(service);
        // The first completion replays song 70 without broadcasting a new track.
        assertEquals("repeated, no new track", List.of(70), started);
        finishTrack(service);
        assertEquals(List.of(70, 71), started);
    }

    @Test
    public void aPauseJustAfterATracksEndKeepsTheNextFromStarting() throws Exception {
        MediaPlayerService service = startWith(false);
        service.onCompletion(null);
        // The pause is sent before the looper runs, so any start of song 71 posted by onCompletion
        // is still pending when the pause arrives.
        service.onStartCommand(new Intent("com.Cyderel.DJMixer.PAUSE"), 0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(70), started);
    }
}
