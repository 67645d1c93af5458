package com.Cyderel.DJMixer.Views.SeekBars;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn and touched turned a quarter to the left, so its minimum is at the bottom. The
 * bar lays itself out as a horizontal one with width and height swapped, and its padding turned
 * the same way: the bottom padding is kept at the minimum's end.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The horizontal superclass reads its left padding as the minimum's end, so the bottom
        // padding goes there and the rest turn with it.
        super.setPadding(bottom, left, top, right);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal bar with the specs swapped, then the result is swapped back to
        // stand upright.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass lays out its track along the height it is told is the width.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed again along the turned length, which the bar itself sees as width.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Rotating by -90 puts the bar's start at the bottom. The translate then brings the
        // drawing back inside the view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over a vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                if (changeListener != null) changeListener.onStartTrackingTouch(this);
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouch(event.getY());
                setPressed(false);
                if (changeListener != null) changeListener.onStopTrackingTouch(this);
                break;
        }
        // Every event is consumed while enabled, even actions the switch ignores.
        return true;
    }

    /**
     * Sets the progress for a touch at y and reports it as the user's change.
     */
    private void trackTouch(float y) {
        // getPaddingLeft and getPaddingRight hold the bottom and top padding.
        int length = getHeight() - getPaddingLeft() - getPaddingRight();
        if (length <= 0) return;
        // Measured up from the bottom padding. With height 500, no padding and y 400, scale is
        // 0.2.
        float scale = (getHeight() - getPaddingLeft() - y) / length;
        int progress = Math.round(Math.max(0f, Math.min(1f, scale)) * getMax());
        // An unchanged value is not reported again while the finger moves.
        if (progress == getProgress()) return;
        // The listener is told once, as a user change, instead of through setProgress.
        super.setOnSeekBarChangeListener(null);
        setProgress(progress);
        super.setOnSeekBarChangeListener(changeListener);
        if (changeListener != null) changeListener.onProgressChanged(this, getProgress(), true);
    }
}
