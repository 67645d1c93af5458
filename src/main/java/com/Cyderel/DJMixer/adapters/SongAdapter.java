/*
 * Binds SongInfo items to song rows in list order, with no reordering. It inflates or recycles a
 * row, fills in the title, album, artist and bracketed duration through a TrackViewHolder, and
 * starts a cover load when album covers are on in settings. Clicks on a row's button go through
 * SongClickListener to the listener set with setListener.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.library.SongCoverTask;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.MathUtils;

import java.util.ArrayList;

public class SongAdapter extends ArrayAdapter {

    /**
     * Read by SongClickListener when a click happens; while null, button clicks are ignored.
     */
    ItemClickListener listener;

    public SongAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TrackViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.list_item_song, parent, false);
            holder = new TrackViewHolder(row);
            
            row.setTag(holder);
        } else {
            holder = (TrackViewHolder) row.getTag();
        }

        // Replaced on each bind so that a recycled row's button reports the new position.
        holder.actionButton.setOnClickListener(new SongClickListener(this, position));
        SongInfo song = (SongInfo)this.getItem(position);
        if (song != null) {
            holder.trackLabel.setText(song.getTitle());
            holder.albumLabel.setText(song.getAlbum());
            holder.artistLabel.setText(song.getArtist());
            holder.durationLabel.setText("[" + MathUtils.formatDuration(song.getDuration()) + "]");

            // Clearing the bitmap and putting back the default cover keeps a recycled row from
            // showing the previous song's art. This matters most when covers are off and no task
            // runs.
            holder.image.setImageBitmap(null);
            holder.image.setImageDrawable(CoverImageUtils.getCoverSong());

            if (UserSettings.getAlbumCovers()) {
                SongCoverTask coverTask = new SongCoverTask(
                        App.getInstance().getContentResolver(),
                        holder.image,
                        CoverImageUtils.getCoverSong());
                coverTask.execute(song);
            }
        }
        return row;
    }
}
