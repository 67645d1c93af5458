/*
 * An Android view that draws a volume level and lets a swipe change it. setVolume clamps the level
 * to 0..1 and redraws. onTouchEvent saves the volume and the touch point on ACTION_DOWN. On each
 * move and on release it adds the swipe's share of the view's length to that saved volume, stores
 * the clamped result and passes it to the listener. Orientation is read from the view's current
 * size on every event and draw.
 */
package com.Cyderel.DJMixer.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Cyderel.DJMixer.adapters2.SwipeListener;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.MathUtils;
import com.Cyderel.DJMixer.util.ThemeColors;

/**
 * Shows the volume as a filled part of the view along its longer side, from the left or from the
 * bottom. A swipe along that side sets it and reports the linear volume (0 to 1) with its curved
 * value; while the volume is muted the fill is drawn gray.
 */
public class VolumeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SwipeListener volumeChangedListener;
    private float volume;
    /**
     * Each move is measured from this volume and touch point, not from the previous event, so the
     * result depends only on the total drag since the touch began.
     */
    private float downVolume;
    private float downX;
    private float downY;

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolumeChangedListener(SwipeListener listener) {
        volumeChangedListener = listener;
    }

    public void setVolume(float volume) {
        // Out-of-range input is clamped, so 1.3 becomes 1 and -0.2 becomes 0. Setting the volume
        // here never calls the listener.
        this.volume = Math.max(0f, Math.min(1f, volume));
        invalidate();
    }

    public void release() {
        // After this, swipes still move the fill but notify no one.
        volumeChangedListener = null;
    }

    private boolean isHorizontal() {
        // A square view counts as horizontal.
        return getWidth() >= getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from intercepting the rest of this gesture, so the move and
                // up events reach this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                downVolume = volume;
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A swipe across the whole length changes the volume from 0 to 1.
                float delta = isHorizontal() ? (event.getX() - downX) / getWidth() : (downY - event.getY()) / getHeight();
                // The delta divides by the full view size, padding included. For example, on a
                // vertical view 200 px high touched at volume 0.5, moving 50 px up gives delta
                // 0.25 and linear 0.75. Moving 150 px up gives 1.25, which is clamped to 1.
                float linear = Math.max(0f, Math.min(1f, downVolume + delta));
                // The listener fires only on a real change, so dragging past either end or lifting
                // at the same point sends nothing.
                if (linear != volume) {
                    setVolume(linear);
                    if (volumeChangedListener != null)
                        volumeChangedListener.onSwipe(this, linear, MathUtils.expCurve(linear));
                }
                return true;
        }
        // ACTION_CANCEL and other actions fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        paint.setColor(ThemeColors.colorFontDescription);
        // setColor also sets the color's own alpha, so alpha 60 has to come after it. That makes
        // the track about 24% opaque (60/255).
        paint.setAlpha(60);
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h, paint);
        // The mute setting is read at each draw, so a change shows only after the view is next
        // invalidated.
        paint.setColor(UserSettings.getVolumeMute() ? Color.GRAY : ThemeColors.colorSelectedTrack);
        // Horizontal fills from the left edge to w * volume. Vertical fills up from the bottom
        // with its top at h * (1 - volume), so h 200 and volume 0.25 start the fill 150 below the
        // top padding.
        if (isHorizontal())
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w * volume, getPaddingTop() + h, paint);
        else
            canvas.drawRect(getPaddingLeft(), getPaddingTop() + h * (1f - volume), getPaddingLeft() + w, getPaddingTop() + h, paint);
    }
}
