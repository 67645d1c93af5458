package com.Cyderel.DJMixer.Views.SeekBars;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.adapters2.ItemLongClickListener;

/**
 * Shows the track's position in milliseconds. While the track plays and updates are running, the
 * bar moves on by itself between the positions the player reports. A position the user drags to
 * is reported through the position change listener.
 */
public class MusicBar extends SeekBar implements SeekBar.OnSeekBarChangeListener, Runnable, Disposable {
    /**
     * One tick's length in ms. Each run adds the real time elapsed since the last tick, so a late
     * tick still moves the bar by the right amount.
     */
    private static final int TICK_MS = 200;

    private ItemLongClickListener positionChangeListener;
    private boolean playing;
    private boolean updating = true;
    private boolean tracking;
    private long lastTick;

    public MusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public void setPositionChangeListener(ItemLongClickListener listener) {
        positionChangeListener = listener;
    }

    public void setDuration(long duration) {
        // The duration is cast to int, so the bar's range is limited to what an int of
        // milliseconds holds.
        setMax((int) duration);
    }

    public void setPosition(int position) {
        if (!tracking) setProgress(position);
        // Resets the tick clock so the next run adds only the time since this reported position.
        lastTick = SystemClock.uptimeMillis();
    }

    public void play() {
        playing = true;
        schedule();
    }

    public void pause() {
        playing = false;
        removeCallbacks(this);
    }

    /**
     * Resumes the updates that stop suspended.
     */
    public void start() {
        updating = true;
        schedule();
    }

    /**
     * Suspends the updates; state is the player's, so start knows whether to move on again.
     */
    public void stop(TrackState state) {
        updating = false;
        playing = state == TrackState.Playing;
        removeCallbacks(this);
    }

    private void schedule() {
        // Removing first keeps repeated play or start calls to a single pending run.
        removeCallbacks(this);
        if (playing && updating) {
            lastTick = SystemClock.uptimeMillis();
            postDelayed(this, TICK_MS);
        }
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        // Progress is in ms, so a run 200 ms after the last tick adds 200, capped at the maximum.
        // The bar is left alone while the user drags.
        if (!tracking) setProgress(Math.min(getMax(), getProgress() + (int) (now - lastTick)));
        lastTick = now;
        // Reposts only while both flags hold; pause, stop and dispose end the chain here.
        if (playing && updating) postDelayed(this, TICK_MS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        // The dropped position goes out as the second argument of onItemLongClick.
        if (positionChangeListener != null) positionChangeListener.onItemLongClick(this, getProgress());
    }

    @Override
    public void dispose() {
        playing = false;
        removeCallbacks(this);
        positionChangeListener = null;
        // Also clears the listener in the superclass, so later progress changes reach nothing.
        setOnSeekBarChangeListener(null);
    }
}
