package com.Cyderel.DJMixer.state;

import com.Cyderel.DJMixer.model.HistoryMode;

/** Snapshot of one deck: a kind byte, numeric values, a history mode,
 * a lock flag and four optional screen regions. */
public class DeckState {
    /**
     * The four regions start as null and are left out of the full constructor; they can be set
     * only through their setters.
     */
    private ScreenRegion leftArea;
    private ScreenRegion rightArea;
    private ScreenRegion topArea;
    private ScreenRegion bottomArea;
    private int trackIndex;
    private int cuePoint;
    private int loopLength;
    private int gain;
    private int pan;
    private int phase;
    /**
     * DeckState does not extend BaseState, so this kind byte takes the role of the inherited value
     * and copy() copies it by hand.
     */
    private byte kind;
    private HistoryMode timeBase;
    private boolean locked;

    public DeckState() {
    }

    /** Creates a state with every field except the regions set. */
    public DeckState(byte k, int ti, int c, HistoryMode t, int l, int g, int p, boolean lk, int ph) {
        this.kind = k;
        this.trackIndex = ti;
        this.cuePoint = c;
        this.timeBase = t;
        this.loopLength = l;
        this.gain = g;
        this.pan = p;
        this.locked = lk;
        this.phase = ph;
    }

    /** Returns the kind byte. */
    public byte getKind() {
        return kind;
    }

    /** Stores the kind byte. */
    public void setKind(byte kind) {
        this.kind = kind;
    }

    /** Stores the lock value. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Stores the time base value. */
    public void setTimeBase(HistoryMode timeBase) {
        this.timeBase = timeBase;
    }

    /** Stores the left area value. */
    public void setLeftArea(ScreenRegion leftArea) {
        this.leftArea = leftArea;
    }

    /** Stores the track index value. */
    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    /** Returns the track index value. */
    public int getTrackIndex() {
        return trackIndex;
    }

    /** Stores the right area value. */
    public void setRightArea(ScreenRegion rightArea) {
        this.rightArea = rightArea;
    }

    /** Stores the cue point value. */
    public void setCuePoint(int cuePoint) {
        this.cuePoint = cuePoint;
    }

    /** Returns the cue point value. */
    public int getCuePoint() {
        return cuePoint;
    }

    /** Stores the top area value. */
    public void setTopArea(ScreenRegion topArea) {
        this.topArea = topArea;
    }

    /** Stores the loop length value. */
    public void setLoopLength(int loopLength) {
        this.loopLength = loopLength;
    }

    /** Returns the loop length value. */
    public int getLoopLength() {
        return loopLength;
    }

    /** Stores the bottom area value. */
    public void setBottomArea(ScreenRegion bottomArea) {
        this.bottomArea = bottomArea;
    }

    /** Stores the gain value. */
    public void setGain(int gain) {
        this.gain = gain;
    }

    /** Returns the gain value. */
    public int getGain() {
        return gain;
    }

    /** Stores the pan value. */
    public void setPan(int pan) {
        this.pan = pan;
    }

    /** Returns the pan value. */
    public int getPan() {
        return pan;
    }

    /** Stores the phase value. */
    public void setPhase(int phase) {
        this.phase = phase;
    }

    /** Returns the lock value. */
    public boolean isLocked() {
        return locked;
    }

    /** Returns the left area value. */
    public ScreenRegion getLeftArea() {
        return leftArea;
    }

    /** Returns the right area value. */
    public ScreenRegion getRightArea() {
        return rightArea;
    }

    /** Returns the top area value. */
    public ScreenRegion getTopArea() {
        return topArea;
    }

    /** Returns the bottom area value. */
    public ScreenRegion getBottomArea() {
        return bottomArea;
    }

    /** Delegates to copy() so callers get their own instance. */
    @Override
    public Object clone() {
        return copy();
    }

    /** Copies every field into a fresh DeckState, duplicating the regions. */
    public DeckState copy() {
        // A field added later must also be copied here, or clones will silently reset it to its
        // default.
        DeckState clone = new DeckState();
        clone.setKind(kind);
        clone.setTrackIndex(trackIndex);
        clone.setCuePoint(cuePoint);
        clone.setTimeBase(timeBase);
        clone.setLoopLength(loopLength);
        clone.setGain(gain);
        clone.setPan(pan);
        clone.setLocked(locked);
        clone.setPhase(phase);
        // Null regions are skipped and stay null in the clone; non-null regions are copied so
        // editing a clone's bounds leaves the original untouched.
        if (rightArea != null) {
            clone.setRightArea(rightArea.copy());
        }
        if (leftArea != null) {
            clone.setLeftArea(leftArea.copy());
        }
        if (topArea != null) {
            clone.setTopArea(topArea.copy());
        }
        if (bottomArea != null) {
            clone.setBottomArea(bottomArea.copy());
        }
        return clone;
    }
}
