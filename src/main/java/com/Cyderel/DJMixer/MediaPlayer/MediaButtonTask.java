/*
 * Runs once a burst of headset-button presses settles. A double click skips to the next track and
 * a triple click goes to the previous one, then the shared click count resets for the next burst.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.library.PlayerCommands;

class MediaButtonTask implements Runnable {
    final MusicIntentReceiver receiver;

    MediaButtonTask(MusicIntentReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        try {
            // Holds the receiver's lock so handleClick cannot change clickCount while it is being
            // read and reset.
            synchronized (receiver.lock) {
                // The first click already toggled playback, so toggle again to undo it.
                if (MusicIntentReceiver.clickCount == 2) {
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
                } else if (MusicIntentReceiver.clickCount == 3) {
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.PREV");
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
                }

                MusicIntentReceiver.clickCount = 0;
            }
        } catch (Exception ex) {
            AppLog.logException("MusicIntentReceiver", ex);
            return;
        } finally {
            // This runs even after an exception, so handleClick stops trying to cancel a task that
            // has already run.
            receiver.clickPending = false;
        }
    }
}
