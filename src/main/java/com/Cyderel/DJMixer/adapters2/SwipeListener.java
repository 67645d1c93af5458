/*
 * Declares a swipe callback that receives the view and its horizontal and vertical deltas.
 */
package com.Cyderel.DJMixer.adapters2;

import android.view.View;

public interface SwipeListener {
    void onSwipe(View view, float deltaX, float deltaY);
}
