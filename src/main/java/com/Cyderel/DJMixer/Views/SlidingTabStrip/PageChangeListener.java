/*
 * Relays ViewPager page events to the owning SlidingTabLayout, moving the strip's indicator and
 * the bar's scroll position before passing each event on to the layout's optional pageListener. It
 * keeps the last scroll state it was given so that onPageSelected can tell a jump made at rest,
 * such as a setCurrentItem call, from one that onPageScrolled is already animating.
 */
package com.Cyderel.DJMixer.Views.SlidingTabStrip;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Last state from onPageScrollStateChanged; its initial 0 equals SCROLL_STATE_IDLE.
     */
    private int scrollState;
    final SlidingTabLayout tabLayout;

    PageChangeListener(SlidingTabLayout layout) {
        this.tabLayout = layout;
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle onPageScrolled already moves the indicator, so this only snaps
        // it when idle.
        if(this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.tabLayout.tabStrip.updatePosition(position, 0.0F);
            this.tabLayout.scrollToTab(position, 0);
        }

        if (tabLayout.pageListener != null) {
            tabLayout.pageListener.onPageSelected(position);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int childCount = this.tabLayout.tabStrip.getChildCount();
        // Positions outside the strip's children are dropped, and pageListener is not told about
        // them either.
        if (childCount != 0 && position >= 0 && position < childCount) {
            this.tabLayout.tabStrip.updatePosition(position, positionOffset);
            View tabView = this.tabLayout.tabStrip.getChildAt(position);
            int scrollOffset;
            if (tabView != null) {
                // The bar scrolls by the same fraction of the current tab's width as the page
                // drag, e.g. offset 0.5 on a 200px tab gives 100.
                scrollOffset = (int)(tabView.getWidth() * positionOffset);
            } else {
                scrollOffset = 0;
            }

            this.tabLayout.scrollToTab(position, scrollOffset);
            if (this.tabLayout.pageListener != null) {
                this.tabLayout.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (tabLayout.pageListener != null) {
            tabLayout.pageListener.onPageScrollStateChanged(state);
        }

    }
}
