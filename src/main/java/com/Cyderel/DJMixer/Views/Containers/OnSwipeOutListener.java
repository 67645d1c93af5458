package com.Cyderel.DJMixer.Views.Containers;

/**
 * Told when a drag on the watched page goes past the pager's first or last edge.
 */
public interface OnSwipeOutListener {
    /**
     * Called at most once per touch gesture by SwipeOutViewPager.
     */
    void onSwipeOutAtStart();
    void onSwipeOutAtEnd();
}
