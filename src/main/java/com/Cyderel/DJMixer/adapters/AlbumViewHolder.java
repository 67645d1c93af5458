/*
 * Keeps the child views of one album grid cell so AlbumAdapter finds them once per inflated cell
 * instead of on every bind. AlbumAdapter fills these package-private fields directly.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class AlbumViewHolder implements Disposable {
    ImageView cover;
    TextView title;
    TextView artist;
    TextView duration;
    Button button;

    AlbumViewHolder(View view) {
        cover = (ImageView) view.findViewById(R.id.image);
        title = (TextView) view.findViewById(R.id.labelAlbum);
        artist = (TextView) view.findViewById(R.id.labelArtist);
        duration = (TextView) view.findViewById(R.id.labelDuration);
        button = (Button) view.findViewById(R.id.btn);
    }

    /**
     * Once this runs every field is null, so binding the cell through this holder again would fail
     * on the first field access.
     */
    public void dispose() {
        cover = null;
        title = null;
        artist = null;
        duration = null;
        button = null;
    }
}
