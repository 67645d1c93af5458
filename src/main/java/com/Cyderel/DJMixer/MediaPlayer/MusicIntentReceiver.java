/*
 * Turns system audio broadcasts into player commands: it pauses on becoming-noisy, sends a plugged
 * action when a headset is inserted, maps media keys to actions, and reloads labels when the
 * locale changes. Play/pause and headset-hook presses go through handleClick, which toggles
 * playback on the first press and counts the presses that follow. MediaButtonTask later reads that
 * count under the same lock to skip tracks.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.playback.LabelResolver;
import com.Cyderel.DJMixer.playback.UserSettings;

public class MusicIntentReceiver extends BroadcastReceiver {

    private static long lastHeadsetTime = 0;
    private static long lastButtonTime = 0;

    /**
     * Static, so the count for the current burst spans receiver instances; MediaButtonTask resets
     * it to 0.
     */
    static int clickCount = 0;
    final Object lock = new Object();
    boolean clickPending = false;
    private Handler handler = new Handler();
    private final Runnable pendingClickTask = new MediaButtonTask(this);

    private void handleClick() {
        synchronized (lock) {
            if (clickCount == 0) {
                PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
            } else {
                // The window widens as the burst grows, because clickCount / 2 is integer
                // division. After one press it is 850 * (0.5 + 0) = 425 ms; after two it is 850 *
                // 1.5 = 1275 ms. A press arriving later than the window restarts the count at 1
                // without toggling.
                long timeout = (long) (850 * (0.5 + (clickCount / 2)));
                long now = System.currentTimeMillis();
                if (now - lastButtonTime >= timeout) {
                    if (clickPending) handler.removeCallbacks(pendingClickTask);
                    clickCount = 0;
                }
            }

            lastButtonTime = System.currentTimeMillis();
            clickCount++;

            // Every press posts the task 850 ms ahead, and the task uses the final count to choose
            // next or previous.
            handler.postDelayed(pendingClickTask, 850L);
            clickPending = true;
        }
    }

    public void recordHeadsetTime() {
        lastHeadsetTime = System.currentTimeMillis();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            if (UserSettings.getAutoPause()) {
                PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE_BECOMING_NOISY");
            }
        } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            int state = intent.getIntExtra("state", -1);
            if (state == 1 && UserSettings.getAutoPlay()) {
                // A state of 1 means plugged in; -1 is the default when the extra is missing and
                // never matches. Plug events within 500 ms of the last recordHeadsetTime call are
                // ignored.
                if ((System.currentTimeMillis() - lastHeadsetTime) > 500) {
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.HEADSET_PLUGGED");
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only key-down events are handled, so each physical press acts once instead of once
            // for down and once for up.
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.PREV");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAY");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE");
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.STOP");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    handleClick();
                    break;
            }

        } else if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            LabelResolver.init();
        }
    }
}
