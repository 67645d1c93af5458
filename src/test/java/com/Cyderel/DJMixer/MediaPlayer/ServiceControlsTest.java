/*
 * Tests the player service through the AppHost harness: start, settle (run pending work), and
 * stop. The tests reach the service the way the system would, by sending PlayerCommands actions,
 * firing the notification's action PendingIntents, broadcasting headset-button and becoming-noisy
 * intents, and calling the registered audio-focus listener. Results are read from the posted
 * notification's text, from the service's static mediaPlayer through reflection, and from
 * AutoSettings.getTrackOrderId. The @After hook stops the host so each test begins with no running
 * service.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The player service's outside controls: its notification, media buttons, the headset, audio focus. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServiceControlsTest {
    /**
     * One harness per test instance; the test's start and stop calls are its only lifecycle.
     */
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    private String title(int index) {
        // The expected notification text is built from the current playlist, so these checks do
        // not depend on which songs the host loads.
        return PlaylistManager.getPlaylist().get(index).getTitle();
    }

    /** The text of the one notification that shows, or null when none does. */
    private String shown() {
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // More than one posted notification fails the test; none gives null.
        assertTrue(all.size() <= 1);
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * The index picks a notification action; the calls below use 0 for previous, 1 for pause and 2
     * for next. It fails if nothing is posted.
     */
    private void press(int action) throws Exception {
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).actions[action].actionIntent.send();
        host.settle();
    }

    @Test
    public void theNotificationsButtonsActOnTheServiceAndItStaysOffWhenTheSettingIs() throws Exception {
        host.start();
        UserSettings.setUseNotifications(true);
        UserSettings.setNotificationControls(true);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        host.settle();
        // While playing, the text is the track title followed by " (playing)".
        assertEquals(title(0) + " (playing)", shown());

        press(2); // next
        assertEquals(title(1) + " (playing)", shown());
        press(0); // previous
        assertEquals(title(0) + " (playing)", shown());
        press(1); // pause
        // Pausing from the notification removes it rather than showing a paused state.
        assertNull(shown());

        // With notifications turned off, neither starting playback nor skipping posts one.
        UserSettings.setUseNotifications(false);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
        host.settle();
        assertNull(shown());

        // With no song yet and covers on, the notification still comes, without a cover.
        UserSettings.setAlbumCovers(true);
        // Looks up the running service in the host by class name.
        Service service = (Service) host.services.get(MediaPlayerService.class.getName()).get();
        // Runs the notification task by hand with no song, and checks the foreground notification
        // instead of the notification manager.
        new MediaNotificationTask(service, null, 1, null).execute("no song");
        host.settle();
        assertEquals("no song", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewServiceResumesTheSavedTrackWhereItWasPaused() throws Exception {
        host.start();
        // NEXT before play leaves order id 1 current; the seek to 30 s is then saved by pausing.
        PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        host.settle();
        PlayerCommands.seekTo(30000);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE");
        host.settle();

        // Android ends the paused service; a new one starts once the playlist is loaded, and plays.
        host.stop();
        PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_LOADED");
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        host.settle();
        assertTrue(player().isPlaying());
        assertEquals(1, AutoSettings.getTrackOrderId());
        // The restored position may differ from 30000 by up to 1000 ms.
        assertEquals(30000, player().getCurrentPosition(), 1000);
    }

    /** The player that the service plays the tracks on. */
    private MediaPlayer player() {
        // Reads the service's private static mediaPlayer through reflection, because the tests
        // have no other handle on the playing player.
        return ReflectionHelpers.getStaticField(MediaPlayerService.class, "mediaPlayer");
    }

    /** The headset's button pressed the given number of times in quick succession. */
    private void click(int times) throws Exception {
        // Sends the given number of broadcasts, each carrying a HEADSETHOOK key-down event; no
        // key-up events are sent.
        for (int i = 0; i < times; i++)
            App.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
        // One second of looper time lets any delayed handling of the click series run before the
        // host settles.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.settle();
    }

    @Test
    public void headsetClicksToggleSkipAndGoBackAndUnpluggingPauses() throws Exception {
        host.start();
        UserSettings.setAutoPause(true);
        // With autoPause on, one click starts playback at order id 0, two skip to 1, three go back
        // to 0, and later single clicks pause and then resume.
        click(1);
        assertTrue(player().isPlaying());
        assertEquals(0, AutoSettings.getTrackOrderId());
        click(2);
        assertTrue(player().isPlaying());
        assertEquals(1, AutoSettings.getTrackOrderId());
        click(3);
        assertTrue(player().isPlaying());
        assertEquals(0, AutoSettings.getTrackOrderId());
        click(1);
        assertFalse(player().isPlaying());
        click(1);
        assertTrue(player().isPlaying());

        // The becoming-noisy broadcast stands for unplugging the headset. With autoPause on, it
        // pauses playback and shows the auto-pause toast.
        App.getContext().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.settle();
        assertFalse(player().isPlaying());
        assertEquals(App.getContext().getString(R.string.auto_pause_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void losingAudioFocusPausesOrDucksAndRegainingResumes() throws Exception {
        host.start();
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        host.settle();
        AudioManager audio = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The listener is taken from the last focus request the service made, so playback must
        // have started first.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // The full volume before ducking, to compare with after focus returns.
        float volume = shadowOf(player()).getLeftVolume();

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(player().isPlaying());
        // A duckable loss keeps playing at a left volume of 0.1.
        assertEquals(0.1f, shadowOf(player()).getLeftVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(volume, shadowOf(player()).getLeftVolume(), 0.001f);
    }
}
