/*
 * Base view for a turntable that tracks a reel's play state and time position and hands disc
 * animation to its own TurntableDriver. Position is a saved value plus, while playing, a start
 * time and start position from which elapsed time is computed on demand and clamped to
 * 0..maxTimeLength. play and stopPlaying use slow ramps; start and stop skip them and also set the
 * frozen flag that AnimationTask checks. Setters that change what is drawn ask the driver to
 * refresh.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.model.Direction;
import com.Cyderel.DJMixer.model.PlayState;

public class TurntableViewBase extends View implements TurntableListener {
    protected PlayState reelState = PlayState.Stop;
    protected TurntableDriver driver;
    private Direction rewindDirection;
    /**
     * Position saved while stopped, in milliseconds, since currentTimeMillis differences are added
     * to it.
     */
    private long currentTimePosition = 0;
    private long maxTimeLength = 0;
    /**
     * While playing, the live position is startPosition plus time elapsed since this wall-clock
     * anchor.
     */
    private long startTime;
    private long startPosition;
    private boolean enabled;
    private boolean freezed;

    public TurntableViewBase(Context context) {
        super(context);
        loadAttributes(null, 0);
    }

    public TurntableViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public TurntableViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs, 0);
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        try {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.TurntableView, defStyle, 0);

            try {
                int reelIndex = a.getInt(R.styleable.TurntableView_reelState, 0);
                // Attributes hold enum ordinals; an index outside the enum falls back to Stop or
                // Forward instead of throwing.
                if (reelIndex >= 0 && reelIndex < PlayState.values().length) {
                    reelState = PlayState.values()[reelIndex];
                } else {
                    reelState = PlayState.Stop;
                }

                int dirIndex = a.getInt(R.styleable.TurntableView_rewindDirection, 0);
                if (dirIndex >= 0 && dirIndex < Direction.values().length) {
                    rewindDirection = Direction.values()[dirIndex];
                } else {
                    rewindDirection = Direction.Forward;
                }
                // Defaults to 45 when the attribute is absent.
                maxTimeLength = a.getInt(R.styleable.TurntableView_timeLengthMax, 45);
                currentTimePosition = a.getInt(R.styleable.TurntableView_timePosition, 0);

            } finally {
                a.recycle();
            }
            driver = new TurntableDriver(this);

        } catch (Exception e) {
            AppLog.logException("TurntableViewBase", e);
        }
    }

    private void startReel(boolean hasSlow) {

        startTime = System.currentTimeMillis();
        startPosition = currentTimePosition;
        driver.startTurntable(hasSlow);
    }

    private void stopReel(boolean hasSlow) {
        // Saves the position before the motor stops so getCurrentPosition() stays put while
        // stopped; a reel that is not playing has no elapsed time to add.
        if (reelState == PlayState.Play) {
            updateElapsed();
        }
        driver.stopTurntable(hasSlow);
    }

    private void updateElapsed() {
        // For example, startPosition 1000 and 500 ms since startTime gives 1500, then the result
        // is clamped to maxTimeLength.
        currentTimePosition = startPosition + (System.currentTimeMillis() - startTime);
        if (currentTimePosition < 0) {
            currentTimePosition = 0;
        } else if (currentTimePosition > maxTimeLength) {
            currentTimePosition = maxTimeLength;
        }
    }

    private void setReelState(PlayState state) {
        reelState = state;
        requestRedraw();
    }

    @Override
    public void stop() {
        // stop() freezes the view and halts the reel without a slow-down; start() unfreezes and
        // resumes if playing.
        freezed = true;
        driver.getSpeedController().reset();
        stopReel(false);
    }

    public void setReelMode(PlayState state) {
        driver.getSpeedController().setPlayState(state);
    }

    @Override
    public void start() {
        freezed = false;
        driver.getSpeedController().reset();
        // A reel that was not playing only redraws, since there is nothing to spin.
        if (reelState == PlayState.Play) {
            startReel(false);
        } else {
            requestRedraw();
        }
    }

    public void play() {
        // State is set first so getCurrentPosition measures from the new startTime right away.
        reelState = PlayState.Play;
        startReel(true);
    }

    public void stopPlaying() {
        // Runs before the state becomes Stop so stopReel still sees Play and saves the elapsed
        // position.
        stopReel(true);
        reelState = PlayState.Stop;
        requestRedraw();
    }

    @Override
    public void dispose() {
        try {
            if (driver != null) {
                driver.dispose();
            }
        } catch (Exception e) {
            AppLog.logException("TurntableViewBase", e);
        }
    }

    protected void requestRedraw() {
        driver.refresh();
    }

    protected long getCurrentPosition() {
        long current = 0;
        if (reelState == PlayState.Stop) {
            current = currentTimePosition;
        } else {
            if (reelState == PlayState.Play) {
                // Any state other than Stop and Play yields 0.
                current = startPosition + (System.currentTimeMillis() - startTime);
            }
        }
        if (current < 0) current = 0;
        else if (current > maxTimeLength) current = maxTimeLength;
        return current;
    }

    public long getCurrentTimePosition() {
        return currentTimePosition;
    }

    public boolean getIsEnabled() {
        return enabled;
    }

    public boolean getIsFreezed() {
        return freezed;
    }

    public long getMaxTimeLength() {
        return maxTimeLength;
    }

    public PlayState getReelState() {
        return reelState;
    }

    public Direction getRewindDirection() {
        return rewindDirection;
    }

    public void setCurrentTimePosition(long currentTimePosition) {
        this.currentTimePosition = currentTimePosition;
        // Re-anchoring lets a playing reel continue from the new position rather than jumping
        // back.
        startPosition = currentTimePosition;
        startTime = System.currentTimeMillis();
        requestRedraw();
    }

    public void setIsEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public void setMaxTimeLength(long maxTimeLength) {
        this.maxTimeLength = maxTimeLength;
        requestRedraw();
    }

    public void setRewindDirection(Direction rewindDirection) {
        this.rewindDirection = rewindDirection;
        requestRedraw();
    }

}
