/*
 * Shows a long toast with the volume-muted message using the application context. ShowcaseActivity
 * posts it with a delay from onCreate when mute is on.
 */
package com.Cyderel.DJMixer.Activities;

import android.content.Context;
import android.widget.Toast;

import com.Cyderel.DJMixer.R;

class MutedToastRunnable implements Runnable {
    final ShowcaseActivity activity;
    MutedToastRunnable(ShowcaseActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        Context context = this.activity.getApplicationContext();
        Toast.makeText(context, this.activity.getString(R.string.vol_is_muted), Toast.LENGTH_LONG).show();
    }
}
