/*
 * Binds PlaylistInfo items to playlist-selection rows. Each row shows the playlist name and a song
 * count whose word is chosen by the number. Its button reports clicks through
 * PlaylistClickListener to the listener set with setListener.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.MediaPlayer.Entities.PlaylistInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;

import java.util.ArrayList;

public class PlaylistSelectAdapter extends ArrayAdapter {

    ItemClickListener listener;
    Context context;

    public PlaylistSelectAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlaylistSelectViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.list_item_playlist_select, parent, false);
            holder = new PlaylistSelectViewHolder(row);

            row.setTag(holder);
        } else {
            holder = (PlaylistSelectViewHolder) row.getTag();
        }

        // Set again on every call so that a recycled row reports its current position.
        holder.actionButton.setOnClickListener(new PlaylistClickListener(this, position));
        // When the item is null, the row keeps its previous texts.
        PlaylistInfo playlist = (PlaylistInfo)this.getItem(position);
        if (playlist != null) {

            holder.nameLabel.setText(playlist.getName());

            int numberOfTracks = playlist.getSongCount();
            String trackOrTracks;

            // One song uses R.string.song, two to four use R.string.songs, and zero or five and
            // above use R.string.songs_many. For example, 3 becomes "3 " followed by the songs
            // string.
            if (numberOfTracks == 1){
                trackOrTracks = context.getString(R.string.song);
            } else if (numberOfTracks > 1 && numberOfTracks < 5) {
                trackOrTracks = context.getString(R.string.songs);
            } else {
                trackOrTracks = context.getString(R.string.songs_many);
            }

            String label = Integer.toString(numberOfTracks) + " " + trackOrTracks;
            holder.trackCountLabel.setText(label);
        }
        return row;
    }
}
