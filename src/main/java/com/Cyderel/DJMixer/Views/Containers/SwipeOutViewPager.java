/*
 * Sees each raw touch event before the pager handles it. On the detecting page, it calls the
 * listener when a horizontal drag past the paging slop finds no room to scroll that way. Every
 * event still reaches ViewPager, so normal paging is unaffected.
 */
package com.Cyderel.DJMixer.Views.Containers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pager that reports a drag on the detecting page which cannot scroll any further, once per
 * gesture.
 */
public class SwipeOutViewPager extends ViewPager {
    /**
     * The paging touch slop in pixels, the distance a finger must travel before a drag counts.
     */
    private final int touchSlop;
    private int detectingPage;
    private OnSwipeOutListener swipeOutListener;
    private float downX;
    private boolean swipeOutFired;

    public SwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setDetectingPage(int page) {
        detectingPage = page;
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        swipeOutListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Cleared on each down, which limits the callback to one per gesture.
                swipeOutFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 16 px and a down at x 100, a move to x 120 gives dx 20;
                // if the pager cannot scroll left, onSwipeOutAtStart fires once.
                if (swipeOutListener != null && !swipeOutFired && getCurrentItem() == detectingPage) {
                    float dx = ev.getX() - downX;
                    // A drag to the right pulls towards the first edge, one to the left towards the last.
                    if (dx > touchSlop && !canScrollHorizontally(-1)) {
                        swipeOutFired = true;
                        swipeOutListener.onSwipeOutAtStart();
                    } else if (dx < -touchSlop && !canScrollHorizontally(1)) {
                        swipeOutFired = true;
                        swipeOutListener.onSwipeOutAtEnd();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
