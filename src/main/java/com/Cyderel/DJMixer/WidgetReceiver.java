/*
 * Local broadcast receiver, created by Widget41.registerReceiver, that copies player state into
 * the widget's static fields. A service-state broadcast stores the new TrackState and redraws
 * every widget at once. A track-info broadcast stores a copy of the song and starts a
 * CoverArtLoader, which does the redraw once the cover is ready.
 */
package com.Cyderel.DJMixer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;

class WidgetReceiver extends BroadcastReceiver {
    final Widget41 widget;

    WidgetReceiver(Widget41 widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final String action = intent.getAction();
            boolean isEvent = false;

            if (action.equals("com.Cyderel.DJMixer.broadcasting.SERVICE_STATE")) {
                // A missing extra stores null, which updateButtonsUI treats like any non-playing
                // state and shows the play image.
                widget.serviceState = (TrackState) intent.getSerializableExtra("com.Cyderel.DJMixer.KEY_SERVICE_STATE");
                isEvent = true;
            } else if (action.equals("com.Cyderel.DJMixer.broadcasting.TRACK_INFO")) {
                SongInfo songInfo = intent.getParcelableExtra("com.Cyderel.DJMixer.KEY_TRACK_INFO");
                if (songInfo != null) {
                    // The stored copy is the same object the loader receives and later fills with
                    // album art.
                    widget.currentSong = songInfo.copy();
                    new CoverArtLoader(widget,App.getContext().getContentResolver(),context).execute(new SongInfo[]{widget.currentSong});
                }
                // No redraw happens here; the new song text appears when CoverArtLoader calls
                // updateAllWidgets. If the cover load fails, the song appears only at the next
                // redraw from another cause.
                isEvent = false;
                }
            if (isEvent) {
                widget.updateAllWidgets(context);
            }
        }
        catch (Exception e) {
            // A null action also throws inside the try and is only logged.
            AppLog.logException(widget.logTag, e);
        }
    }

}
