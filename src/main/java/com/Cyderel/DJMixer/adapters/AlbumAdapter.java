/*
 * Binds Album items to recycled grid cells: a view holder is made once per inflated cell and kept
 * in the view tag. Each later bind refills the labels, the song-count text and the cover, and
 * gives the cell's button a new AlbumClickListener for the current position. That listener reads
 * the adapter's listener field only when clicked, so setListener works before or after cells are
 * bound.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.library.PathCoverTask;
import com.Cyderel.DJMixer.util.CoverImageUtils;

import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter {
    /**
     * Reached through AlbumClickListener at click time; while null, button clicks do nothing.
     */
    ItemClickListener listener;
    Context context;

    public AlbumAdapter(Context context, int i, ArrayList arrayList) {
        super(context, i, arrayList);
        this.context = context;
    }

    public void setListener(ItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AlbumViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_album, viewGroup, false);
            holder = new AlbumViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled cell may have shown another position; it must come
        // before i is reused for the song count below.
        holder.button.setOnClickListener(new AlbumClickListener(this, i));
        Album album = (Album) getItem(i);
        if (album != null) {
            holder.title.setText(album.getTitle());
            holder.artist.setText(album.getArtist());
            i = album.getSongCount();
            // Picks the noun by count: 1 gives song, 2 to 4 give songs, and 0 or 5 and up give
            // songs_many, so 3 yields "3 " plus songs.
            String string = i == 1 ? context.getString(R.string.song) : (i <= 1 || i >= 5) ? context.getString(R.string.songs_many) : context.getString(R.string.songs);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Integer.toString(i));
            stringBuilder.append(" ");
            stringBuilder.append(string);
            String text = stringBuilder.toString();
            holder.duration.setText(text);
            // Clears the cell first so a recycled cell does not keep the previous album's picture.
            holder.cover.setImageBitmap(null);
            holder.cover.setImageDrawable(CoverImageUtils.getCoverEmptyDrawable());
            if (UserSettings.getAlbumCovers()) {
                text = album.getCoverPath();
                // A null or blank path starts no task, so the empty drawable stays.
                if (text != null && !text.trim().isEmpty()) {
                    new PathCoverTask(App.getInstance().getContentResolver(), holder.cover, CoverImageUtils.getCoverEmptyDrawable()).execute(new String[]{text});
                }
            }
        }
        return convertView;
    }
}
