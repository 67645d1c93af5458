/*
 * Shows songs in a drag-and-drop list without changing the backing list. The order array maps each
 * displayed position to an index in the ArrayAdapter's list, and getSong, getItem, getItemId,
 * getItemViewType, getDropDownView and isEnabled all translate positions through it. onDrop
 * rewrites that mapping when the drag list reports a drop. getView fills a new or recycled row
 * through a SongViewHolder, starts a cover load when covers are on in settings, and highlights the
 * row of the song the player is on.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.DragNDropListView.DragListener;
import com.Cyderel.DJMixer.Views.DragNDropListView.DragNDropListView;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.SongCoverTask;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.MathUtils;
import com.Cyderel.DJMixer.util.ThemeColors;

import java.util.ArrayList;

public class DraggableSongAdapter extends ArrayAdapter implements DragListener {

	/**
	 * Read by RowClickListener when a click happens, so a listener set after rows are bound still
	 * gets their clicks; while null, clicks are dropped.
	 */
	ItemClickListener listener;
	private Context context;
	/**
	 * Maps each displayed position to a backing-list index. It starts as the identity and has the
	 * length of the list given to the constructor, which every position check uses as its bound.
	 */
	private int[] order;
	private int dragHandleId;

	public DraggableSongAdapter(Context context, int textViewResourceId, ArrayList objects, int dragHandleId) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.dragHandleId = dragHandleId;
		initOrder(objects.size());
	}

	/**
	 * Resets a row to the theme's normal background and text colours. This runs on every bind
	 * because a recycled row may still carry the highlight style.
	 */
	public static void applyNormalStyle(View row, SongViewHolder holder) {
		App.getInstance().getResources();
		row.setBackgroundColor(Color.TRANSPARENT);

		holder.trackLabel.setTextColor(ThemeColors.colorFontDetails);
		holder.albumLabel.setTextColor(ThemeColors.colorFontDescription);
		holder.artistLabel.setTextColor(ThemeColors.colorFontDescription);
		holder.durationLabel.setTextColor(ThemeColors.colorFontDescription);
	}

	private void initOrder(int listSize) {
		this.order = new int[listSize];
		for (int i = 0; i < listSize; i ++) {
			order[i] = i;
		}
	}

	/**
	 * Marks the playing song's row with the theme's selected-track background and white text on
	 * all four labels.
	 */
	public static void applyHighlightStyle(View row, SongViewHolder holder) {
		Resources res = App.getInstance().getResources();
		row.setBackgroundColor(ThemeColors.colorSelectedTrack);

		final int colorSelected = res.getColor(R.color.white);
		holder.trackLabel.setTextColor(colorSelected);
		holder.albumLabel.setTextColor(colorSelected);
		holder.artistLabel.setTextColor(colorSelected);
		holder.durationLabel.setTextColor(colorSelected);
	}

	@Override
	public int getDragHandleId() {
		// The dragHandleId given to the constructor is what the drag list uses as the handle
		// view id.
		return dragHandleId;
	}

	/**
	 * Looks the song up through order, so the caller gets the song shown at that displayed
	 * position; returns null for a position outside 0 to order.length - 1.
	 */
	public SongInfo getSong(int position) {
		if (position >= 0 && position < order.length) {
			return (SongInfo) super.getItem(order[position]);
		}
		return null;
	}

	@Override
	public void onDrop(DragNDropListView listView, View itemView, int from, int to, long id) {
		// Out-of-range positions leave the order untouched. Entries between the two positions
		// shift by one toward from, then the dragged entry lands at to. With order [0,1,2,3], from
		// 1 to 3 gives [0,2,3,1], and from 3 to 1 gives [0,3,1,2].
		if (from >= 0 && from < order.length && to >= 0 && to < order.length) {
			int moved = order[from];
			if (from < to) {
				for (int i = from; i < to; i++) {
					order[i] = order[i + 1];
				}
			} else if (to < from) {
				for (int i = from; i > to; i--) {
					order[i] = order[i - 1];
				}
			}
			order[to] = moved;
		}
	}

	@Override
	public void onDragStart(DragNDropListView listView, View rowView, int position, long id) {}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position >= 0 && position < order.length) {
			return super.getDropDownView(order[position], convertView, parent);
		}
		return null;
	}

	/**
	 * Overridden so that any caller of getItem gets the song in its reordered place.
	 */
	@Override
	public Object getItem(int position) {
		return getSong(position);
	}

	@Override
	public long getItemId(int position) {
		// ArrayAdapter's id is its list index, so the id returned is the backing index, not the
		// displayed position.
		if (position >= 0 && position < order.length) {
			return super.getItemId(order[position]);
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (position >= 0 && position < order.length) {
			return super.getItemViewType(order[position]);
		}
		return 0;
	}

	@SuppressWarnings({ "PointlessBooleanExpression", "ConstantConditions" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		SongViewHolder holder;

		// A row is inflated only when there is nothing to recycle. The holder is kept in the
		// view's tag, so a recycled row skips the findViewById lookups.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.list_item_playlist, parent, false);
			holder = new SongViewHolder(row);

			row.setTag(holder);
		} else {
			holder = (SongViewHolder) row.getTag();
		}

		// A new listener is made on each bind because a recycled row's button would otherwise
		// report the position it was first bound to.
		holder.menuButton.setOnClickListener(new RowClickListener(this, position));
		SongInfo song = getSong(position);
		if (song != null) {

			holder.trackLabel.setText(song.getTitle());
			holder.albumLabel.setText(song.getAlbum());
			holder.artistLabel.setText(song.getArtist());
			holder.durationLabel.setText("[" + MathUtils.formatDuration(song.getDuration()) + "]");
			holder.setPlayTwiceVisible(song.isPlayTwice());

			// Resets to the default cover before any load starts, so a recycled row does not keep
			// the previous song's image.
			holder.albumArt.setImageBitmap(null);
			holder.albumArt.setImageDrawable(CoverImageUtils.getCoverSong());

			if (UserSettings.getAlbumCovers()) {
				SongCoverTask coverTask = new SongCoverTask(
						App.getInstance().getContentResolver(),
						holder.albumArt,
						CoverImageUtils.getCoverSong());

				coverTask.execute(song);
			}

			// highlight the row of the song that is currently playing
			boolean highlight = false;
			// With no player or no current song, no row is highlighted.
			if ( LibraryIndex.getPlayer() != null ) {
				SongInfo playingSong = LibraryIndex.getPlayer().getCurrentSong();
				if ( playingSong != null ) {
					highlight = song.getId() == playingSong.getId();
				}
			}

			if(highlight) {
				applyHighlightStyle(row, holder);
			}
			else {
				applyNormalStyle(row, holder);
			}
		}
		return row;
	}

	@Override
	public boolean isEnabled(int position) {
		if (position >= 0 && position < order.length) {
			return super.isEnabled(order[position]);
		}
		return false;
	}
}
