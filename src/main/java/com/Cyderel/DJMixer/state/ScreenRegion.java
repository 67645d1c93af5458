package com.Cyderel.DJMixer.state;

import android.graphics.Rect;

/** Describes one rectangular screen zone with two integer values and an
 * upper case flag. */
public class ScreenRegion {
    /**
     * Bounds can be null; copy() keeps it null in that case.
     */
    private Rect bounds;
    private int color;
    private int textSize;
    private boolean upperCase;

    public ScreenRegion() {
    }

    /** Creates a region with every field set. */
    public ScreenRegion(Rect bounds, int color, int textSize, boolean upperCase) {
        this.bounds = bounds;
        this.color = color;
        this.textSize = textSize;
        this.upperCase = upperCase;
    }

    /** Returns the bounds rect. */
    public Rect getBounds() {
        return bounds;
    }

    /** Replaces the bounds rect. */
    public void setBounds(Rect rect) {
        this.bounds = rect;
    }

    /** Stores the upper case flag. */
    public void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }

    /** Stores the text color. */
    public void setColor(int color) {
        this.color = color;
    }

    /** Returns the text color. */
    public int getColor() {
        return color;
    }

    /** Stores the text size. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Returns the text size. */
    public int getTextSize() {
        return textSize;
    }

    /** Returns the upper case flag. */
    public boolean isUpperCase() {
        return upperCase;
    }

    /** Delegates to copy() so callers get their own instance. */
    @Override
    public Object clone() {
        return copy();
    }

    /** Produces a copy including a fresh Rect instance. */
    public ScreenRegion copy() {
        ScreenRegion clone = new ScreenRegion();
        if (bounds != null) {
            clone.setBounds(new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom));
        }
        clone.setColor(color);
        clone.setTextSize(textSize);
        clone.setUpperCase(upperCase);
        return clone;
    }
}
