/*
 * Keeps the child views of one artist grid cell for reuse by ArtistAdapter; there is no title
 * view, only artist name, detail text, cover and button.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class ArtistViewHolder implements Disposable {
    ImageView cover;
    TextView artist;
    TextView duration;
    Button button;

   ArtistViewHolder(View view) {
        cover = (ImageView) view.findViewById(R.id.image);
        artist = (TextView) view.findViewById(R.id.labelArtist);
        duration = (TextView) view.findViewById(R.id.labelDuration);
        button = (Button) view.findViewById(R.id.btn);
    }

    /**
     * Afterwards the holder cannot be used to bind again, as each field is null.
     */
    public void dispose() {
        cover = null;
        artist = null;
        duration = null;
        button = null;
    }
}
