package com.Cyderel.DJMixer.Views.SeekBars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.Cyderel.DJMixer.util.ThemeColors;

/**
 * An equalizer band's bar, with the band's frequency written in its bottom padding.
 */
public class EqualizerBandSeekBar extends VerticalSeekBar {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;

    public EqualizerBandSeekBar(Context context) {
        super(context);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // 10sp, scaled to the display density and the user's font size.
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label != null) {
            // The colour is read on every draw, so a theme change shows on the next redraw.
            labelPaint.setColor(ThemeColors.colorFontDescription);
            // getPaddingLeft holds the bottom padding; the text is centred in it.
            float y = getHeight() - getPaddingLeft() / 2f - (labelPaint.ascent() + labelPaint.descent()) / 2f;
            canvas.drawText(label, getWidth() / 2f, y, labelPaint);
        }
    }
}
