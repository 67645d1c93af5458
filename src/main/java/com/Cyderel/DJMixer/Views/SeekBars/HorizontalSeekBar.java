package com.Cyderel.DJMixer.Views.SeekBars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar built from layout XML that can be drawn dimmed.
 */
public class HorizontalSeekBar extends SeekBar {

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the bar dimmed while the mimicked state is disabled; it stays enabled and draggable.
     */
    public void setMimicEnabled(boolean enabled) {
        setAlpha(enabled ? 1f : 0.4f);
    }
}
