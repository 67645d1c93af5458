/*
 * Binds Folder items to recycled list rows, showing name, path and a song count. A holder is
 * cached in the view tag, and a new FolderClickListener is set for the action button on each bind.
 * No image is loaded for folders.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Folder;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter {
    /**
     * Reached through FolderClickListener; left null, action-button clicks have no effect.
     */
    ItemClickListener listener;
    Context context;

    public FolderAdapter(Context context, int i, ArrayList arrayList) {
        super(context, i, arrayList);
        this.context = context;
    }

    public void setListener(ItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        // Renewed on each bind so a recycled row reports its current position; it must run before
        // i is reused below.
        holder.actionButton.setOnClickListener(new FolderClickListener(this, i));
        Folder folder = (Folder) getItem(i);
        if (folder != null) {
            holder.nameLabel.setText(folder.getName());
            holder.pathLabel.setText(folder.getPath());
            i = folder.getSongCount();
            // Count wording as in the other grids: 1 gives song, 2 to 4 give songs, 0 or 5 and up
            // give songs_many, so 0 shows "0 " plus songs_many.
            String string = i == 1 ? context.getString(R.string.song) : (i <= 1 || i >= 5) ? context.getString(R.string.songs_many) : context.getString(R.string.songs);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Integer.toString(i));
            stringBuilder.append(" ");
            stringBuilder.append(string);
            string = stringBuilder.toString();
            holder.trackCountLabel.setText(string);
        }
        return convertView;
    }
}
