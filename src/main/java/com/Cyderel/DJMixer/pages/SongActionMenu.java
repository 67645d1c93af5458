/*
 * Backs the per-song popup on the playlist page and holds the state its listener works on. The
 * popup has five items with ids 1 to 5: play, a highlighted play-twice toggle, move up, move down
 * and delete. The caller sets selectedSong and selectedIndex through the setters before showing
 * the popup. SongActionMenuListener then reads those fields, calls playSong or toggleAction, and
 * clears selectedSong after a play or delete. Each toggle refreshes both the popup row and the
 * page's song list.
 */
package com.Cyderel.DJMixer.pages;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ListView;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.DraggableSongAdapter;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.Views.popup.ActionDispatcher;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.Views.popup.ActionViewHolder;
import com.Cyderel.DJMixer.Views.popup.QuickAction;

class SongActionMenu extends ActionDispatcher {
    /**
     * The song whose row opened the menu; it is null after a play or delete until it is set again.
     */
    SongInfo selectedSong;
    /**
     * The playlist position used by move up and move down; the listener keeps moves within 0 to
     * count-1.
     */
    int selectedIndex;
    final PagePlaylist page;

    public SongActionMenu(PagePlaylist page, Context ctx) {
        this.page = page;
        Resources res = page.getResources();
        quickAction = new QuickAction(ctx, 1, 0);
        // Item 1 is created with only an id, without a title or icon from here.
        quickAction.addItem(new ActionItem(1));
        // Play twice toggle
        ActionItem playTwice = new ActionItem(2, res.getString(R.string.action_play_twice),
                ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_play_twice_x : R.drawable.ic_list_play_twice, null));
        // The play-twice item is highlighted so it stands apart from the other actions.
        playTwice.setHighlighted(true);
        quickAction.addItem(playTwice);
        quickAction.addItem(new ActionItem(3, res.getString(R.string.action_move_up),
                ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_moveup_x : R.drawable.ic_list_moveup, null)));
        quickAction.addItem(new ActionItem(4, res.getString(R.string.action_move_down),
                ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_movedown_x : R.drawable.ic_list_movedown, null)));
        quickAction.addItem(new ActionItem(5, res.getString(R.string.action_delete),
                ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_del_x : R.drawable.ic_list_del, null)));
        quickAction.setItemListener(new SongActionMenuListener(this, page));
    }

    /**
     * Flips the song's play-twice flag, copies the new flag into the item's toggled state, and
     * then repaints the popup row and the song list. selectedSong must be non-null, which the
     * listener checks before calling.
     */
    final void toggleAction(int position, ActionItem actionItem) {
        selectedSong.setPlayTwice(!selectedSong.isPlayTwice());
        actionItem.setToggled(selectedSong.isPlayTwice());
        refreshRow(position, actionItem); refreshAdapter(selectedIndex);
    }

    /**
     * Does nothing without a controller. If the song is the page's current song and the deck is
     * Playing, it sends PAUSE. Otherwise it loads the track only when the controller holds a
     * different song, marks it on the page, and sends PLAY. For example, choosing the current song
     * while paused only resumes it without reloading.
     */
    void playSong(SongInfo song) {
        if(LibraryIndex.getController() != null) {
            TrackState deckState = LibraryIndex.getController().getDeck();
            if(song== page.currentSong && deckState == TrackState.Playing) {
                PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE");
            }
            else {
                if (song != LibraryIndex.getController().getCurrentSong())
                {
                    PlayerCommands.playTrack(song);
                    page.selectTrack(selectedSong);
                }
                PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAY");
            }
        }
    }

    /**
     * Stops silently if the popup list, the row view or its tag is missing; otherwise it recolors
     * the row's text for the item's new state.
     */
    private void refreshRow(int position, ActionItem actionItem) {
        ListView lv = quickAction.getListView();
        if (lv != null) {
            View v = lv.getChildAt(position);
            if (v != null && v.getTag() != null) {
                ActionViewHolder holder = ((ActionViewHolder)v.getTag());
                if (holder != null) {
                    holder.applyTextColor(actionItem, quickAction.getContext());
                }
            }
        }
    }

    /**
     * Assumes the page's adapter is a DraggableSongAdapter and notifies the whole list rather than
     * a single row.
     */
    private void refreshAdapter(int position) {
        if (page.listView != null && page.listView.getAdapter() != null) {
            ((DraggableSongAdapter)page.listView.getAdapter()).notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Must be called before play, toggle or delete, because the listener skips those actions while
     * this is null.
     */
    public void setSelectedSong(SongInfo selectedSong) {
        this.selectedSong = selectedSong;
    }
}
