/*
 * Hides pages while they are off screen. For the player page only, it cancels the swipe offset
 * while the page is less than half a page from the centre.
 */
package com.Cyderel.DJMixer.Activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.Cyderel.DJMixer.R;

public class PagePresentationTransformer implements ViewPager.PageTransformer {
    final ShowcaseActivity activity;
    public PagePresentationTransformer(ShowcaseActivity activity) { this.activity = activity; }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        boolean isPlayerPage = view.getId() == R.id.flPlayer;
        // Position is the page's offset from the centre in page widths. Below -1 or above 1 the
        // page is fully off screen and hidden.
        if (position < -1) { view.setAlpha(0); }
        else if (position <= 0) {
            view.setAlpha(1);
            // keep the player page in place during the first half of a swipe
            if (isPlayerPage && Math.abs(position) < 0.5) { view.setTranslationX(pageWidth * -position); }
        }
        else if (position <= 1) {
            // For position 0.3 and width 1000, translationX is -300, which cancels the 300-pixel
            // shift to the right.
            view.setAlpha(1);
            if (isPlayerPage && Math.abs(position) < 0.5) { view.setTranslationX(pageWidth * -position); }
        }
        else { view.setAlpha(0); }
    }
}
