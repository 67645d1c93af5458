/*
 * Caches a playlist-selection row's name and track-count labels and its button, looked up once by
 * id when the row is inflated. dispose clears them, after which the holder can no longer bind a
 * row.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

class PlaylistSelectViewHolder implements Disposable {

    Button actionButton;
    TextView nameLabel;
    TextView trackCountLabel;

    PlaylistSelectViewHolder(View view) {
        nameLabel = (TextView) view.findViewById(R.id.lbl_name);
        trackCountLabel = (TextView) view.findViewById(R.id.lbl_tracks);
        actionButton = (Button) view.findViewById(R.id.btn);
    }

    @Override
    public void dispose() {
        actionButton = null;
        nameLabel = null;
        trackCountLabel = null;
    }
}
