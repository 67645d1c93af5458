/*
 * A touch listener that consumes every event it receives by returning true, so touches stop at the
 * view it is set on.
 */
package com.Cyderel.DJMixer.pages;

import android.view.MotionEvent;
import android.view.View;

class SettingsTouchListener implements View.OnTouchListener {
        final SettingsFragment fragment;

        SettingsTouchListener(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    }
