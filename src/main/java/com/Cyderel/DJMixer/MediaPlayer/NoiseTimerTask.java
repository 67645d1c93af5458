/*
 * Timer callback that starts the vinyl ending noise 14 seconds before the track ends.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import java.util.TimerTask;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.states.TransitionNoise;

class NoiseTimerTask extends TimerTask {
    final SoundEffectPlayer player;

    NoiseTimerTask(SoundEffectPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void run() {
        try {
            player.cancelTimer();
            // Passing duration - 14000 as the position maps to offset 0 in the ending clip,
            // because seekAndStart adds 14000 - duration.
            player.playNoise(TransitionNoise.NoiseAtEnding, player.trackDuration
                                    - 14000, player.trackDuration
            );
        } catch (Exception ex) {
            AppLog.logException("SoundEffectPlayer", ex);
        }
    }
}
