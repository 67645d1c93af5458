package com.Cyderel.DJMixer.MediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** The player service's outside controls: its notification, media buttons, the headset, audio focus. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServiceControlsTest {
    private final AppHost host = new AppHost();

    private String title(int index) {
        return PlaylistManager.getPlaylist().get(index).getTitle();
    }

    /** The text of the one notification that shows, or null when none does. */
    private String shown() {
        NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertTrue(all.size() <= 1);
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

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
        assertEquals(title(0) + " (playing)", shown());

        press(2); // next
        assertEquals(title(1) + " (playing)", shown());
        press(0); // previous
        assertEquals(title(0) + " (playing)", shown());
        press(1); // pause
        assertNull(shown());

        UserSettings.setUseNotifications(false);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
        host.settle();
        assertNull(shown());
    }
}
