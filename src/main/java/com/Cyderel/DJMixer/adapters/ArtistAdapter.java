/*
 * Binds Artist items to recycled grid cells in the same way as the album grid: a holder is cached
 * in the view tag, and a fresh ArtistClickListener is set per bind. The detail line joins album
 * and song counts. When album covers are enabled, an ArtistCoverTask is started with the whole
 * Artist.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Artist;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.library.ArtistCoverTask;
import com.Cyderel.DJMixer.util.CoverImageUtils;

import java.util.ArrayList;

public class ArtistAdapter extends ArrayAdapter {
    /**
     * Read by ArtistClickListener when clicked; null means clicks are ignored.
     */
    ItemClickListener listener;
    Context context;

    public ArtistAdapter(Context context, int i, ArrayList arrayList) {
        super(context, i, arrayList);
        this.context = context;
    }

    public void setListener(ItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ArtistViewHolder holder;
        String string;
        StringBuilder stringBuilder;
        String albumText;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_artist, viewGroup, false);
            holder = new ArtistViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ArtistViewHolder) convertView.getTag();
        }
        // Built before i is overwritten with the song count, so the listener keeps the list
        // position.
        holder.button.setOnClickListener(new ArtistClickListener(this, i));
        Artist artist = (Artist) getItem(i);
        if (artist != null) {
            holder.artist.setText(artist.getName());
            i = artist.getSongCount();
            int albumCount = artist.getAlbumCount();
            // Same count rule as the album grid: 1 gives song, 2 to 4 give songs, 0 or 5 and up
            // give songs_many.
            string = i == 1 ? context.getString(R.string.song) : (i <= 1 || i >= 5) ? context.getString(R.string.songs_many) : context.getString(R.string.songs);
            stringBuilder = new StringBuilder();
            stringBuilder.append(Integer.toString(i));
            stringBuilder.append(" ");
            stringBuilder.append(string);
            string = stringBuilder.toString();
            // The same rule applied to albums, using the album, albums and albums_many strings.
            String string2 = albumCount == 1 ? context.getString(R.string.album) : (albumCount <= 1 || albumCount >= 5) ? context.getString(R.string.albums_many) : context.getString(R.string.albums);
            stringBuilder = new StringBuilder();
            stringBuilder.append(Integer.toString(albumCount));
            stringBuilder.append(" ");
            stringBuilder.append(string2);
            albumText = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            stringBuilder.append(albumText);
            stringBuilder.append(" - ");
            stringBuilder.append(string);
            // Shows albums first, then songs; for 1 album and 7 songs the text is "1 " plus album,
            // then " - ", then "7 " plus songs_many.
            holder.duration.setText(stringBuilder.toString());
            // Resets a recycled cell to the empty cover before any new task starts.
            holder.cover.setImageBitmap(null);
            holder.cover.setImageDrawable(CoverImageUtils.getCoverEmptyDrawable());
            // Unlike the album grid there is no path check; the task gets the Artist itself
            // whenever the setting is on.
            if (UserSettings.getAlbumCovers()) {
                new ArtistCoverTask(App.getInstance().getContentResolver(), holder.cover, CoverImageUtils.getCoverEmptyDrawable()).execute(new Artist[]{artist});
            }
        }
        return convertView;
    }
}
