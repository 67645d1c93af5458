/*
 * Holds the views of a playlist song row, looked up once by id when the row is inflated so that
 * each later bind reuses them. The adapter's getView and style methods read the package-visible
 * fields directly, and dispose clears every reference.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class SongViewHolder implements Disposable {

    ImageView albumArt;
    private ImageView playTwiceIcon;
    Button menuButton;
    TextView trackLabel;
    TextView albumLabel;
    TextView artistLabel;
    TextView durationLabel;

    SongViewHolder(View view) {
        albumArt = (ImageView)view.findViewById(R.id.image);
        menuButton = (Button)view.findViewById(R.id.btn);
        trackLabel = (TextView) view.findViewById(R.id.labelTrack);
        albumLabel = (TextView) view.findViewById(R.id.labelAlbum);
        artistLabel = (TextView) view.findViewById(R.id.labelArtist);
        durationLabel = (TextView) view.findViewById(R.id.labelDuration);
        playTwiceIcon = (ImageView)view.findViewById(R.id.iv_play_twice);
    }

    /**
     * The icon may be missing from a layout, so the call is skipped when it was not found.
     * INVISIBLE is used rather than GONE so the icon keeps its space and the row layout does not
     * shift.
     */
    public void setPlayTwiceVisible(boolean show) {
        if (playTwiceIcon != null) {
            playTwiceIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void dispose() {
        albumArt = null;
        trackLabel = null;
        albumLabel = null;
        artistLabel = null;
        durationLabel = null;
        menuButton = null;
        playTwiceIcon = null;
    }
}
