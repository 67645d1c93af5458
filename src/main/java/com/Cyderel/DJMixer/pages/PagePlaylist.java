/*
 * Shows the current playlist in a drag-and-drop list, highlights the song the player reports, and
 * opens the dialogs and popup menus that act on the list or on one song. onCreateView inflates the
 * layout and initViews wires the views, menus and listeners. onViewCreated then fills the list
 * through reloadPlaylist and onToggled, which build an adapter from PlaylistManager's playlist.
 * Track-info events and row clicks both reach setCurrentSong, which moves the highlight and keeps
 * currentSong in step. Drags go to PlaylistManager.moveSong. onDestroyView undoes the
 * registrations made in initViews.
 */
package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Activities.ActivityAllContent;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.Views.CircleButton.CircleButton;
import com.Cyderel.DJMixer.Views.DragNDropListView.DragNDropListView;
import com.Cyderel.DJMixer.Views.DragNDropListView.DragNDropListener;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.adapters.DraggableSongAdapter;
import com.Cyderel.DJMixer.adapters.PlaylistDatabaseHelper;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.dialog.ActionListDialog;
import com.Cyderel.DJMixer.dialog.MessageBoxDialog;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.library.TrackInfoListener;
import com.Cyderel.DJMixer.model.DialogButtons;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.DialogLauncher;
import com.Cyderel.DJMixer.util.ListScrollUtils;
import com.Cyderel.DJMixer.util.ThemeColors;

public class PagePlaylist extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, DragNDropListener, ToggleListener, ItemClickListener, TrackInfoListener {
    View rootView;
    Activity activity;
    private CircleButton addButton;
    private Button menuButton;
    DragNDropListView listView;
    private View waitingView;
    private TextView waitingText;
    /**
     * Built in initViews with this page and the view context. Its items are enabled or disabled by
     * updateMenuItems just before it opens.
     */
    private PlaylistOptionsMenu optionsMenu;
    /**
     * Per-song popup, filled with the tapped position and song in onItemButtonClick before it
     * opens.
     */
    private SongActionMenu songMenu;

    /**
     * Tracks which song's row is highlighted. Compared by reference in updateRowMenu and by getIndex() in
     * setCurrentSong.
     */
    SongInfo currentSong = null;

    /**
     * Registers this page globally and with the track-info notifier. onDestroyView() must undo both.
     */
    private void initViews() {
        // Any failure stops the remaining setup steps and is only logged. Steps already done stay
        // in place, so some fields may still be null afterwards.
        try {
            //region Setup button handlers and menus
            LibraryIndex.setPlaylistPage(this);

            listView = (DragNDropListView) rootView.findViewById(R.id.list);
            listView.setOnItemClickListener(this);
            listView.setDragNDropListener(this);
            // The list starts hidden with dragging off. It becomes visible only when onToggled
            // builds an adapter and calls setLoadingState(false, ...).
            listView.setVisibility(View.INVISIBLE);
            listView.setDraggingEnabled(false);

            waitingView = rootView.findViewById(R.id.waiting);
            waitingView.setVisibility(View.INVISIBLE);
            waitingText = (TextView)rootView.findViewById(R.id.waitingText);

            menuButton = (Button) rootView.findViewById(R.id.btn_menu);
            menuButton.setOnClickListener(this);
            addButton = (CircleButton) rootView.findViewById(R.id.btn_add);
            addButton.setOnClickListener(this);

            songMenu = new SongActionMenu(this, rootView.getContext());
            optionsMenu = new PlaylistOptionsMenu(this, rootView.getContext());

            ServiceEvents.trackInfoNotifier.addListener(this);
            //endregion
        } catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    final void showLoadDialog() {
        DialogLauncher.startPlaylistSelect(activity,
                R.string.msgbox_header_load,
                R.string.msgbox_do_load,
                R.string.msgbox_dialog_cancel);
    }

    final void showSaveDialog() {
        // A new helper is made on each call. nextPlaylistName supplies the default text that the
        // edit box opens with.
        PlaylistDatabaseHelper db = new PlaylistDatabaseHelper(activity.getApplicationContext());
        String name = db.nextPlaylistName();

        DialogLauncher.startEditBoxDialog(activity,
                R.string.msgbox_header_save,
                R.string.msgbox_do_save,
                R.string.msgbox_dialog_ok,
                R.string.msgbox_dialog_cancel,
                name
        );
    }

    final void showClearDialog() {
        MessageBoxDialog dlg
                = MessageBoxDialog.newFromResources(R.string.msgbox_header_clear, R.string.msgbox_do_clear, DialogButtons.YesNo);
        // Yes runs ClearPlaylistListener, which clears the playlist and then calls reloadPlaylist
        // on this page.
        dlg.setPositiveListener(new ClearPlaylistListener(this));
        dlg.show(getChildFragmentManager(), "cleanUpPlaylist");
    }

    final void showSortDialog() {
        ActionListDialog dlg = ActionListDialog.newFromArrayResourceDefault(R.string.pref_sorting_type, R.array.pref_sorting_type_entries);
        // The list entries come from the sorting-type array resource. A tap goes to
        // SortSelectListener, built with this page.
        dlg.setItemClickListener(new SortSelectListener(this));
        dlg.show(getChildFragmentManager(), "chooseSortingType");
    }

    private void resetRowColors(View row) {
        // Colour 0 is fully transparent, so the row background shows through again. The text goes
        // back to the theme's detail and description colours.
        row.setBackgroundColor(0);
        ((TextView)row.findViewById(R.id.labelTrack)).setTextColor(ThemeColors.colorFontDetails);
        ((TextView)row.findViewById(R.id.labelAlbum)).setTextColor(ThemeColors.colorFontDescription);
        ((TextView)row.findViewById(R.id.labelArtist)).setTextColor(ThemeColors.colorFontDescription);
        ((TextView)row.findViewById(R.id.labelDuration)).setTextColor(ThemeColors.colorFontDescription);
    }

    /**
     * ListView only holds views for visible rows, so a song's row is found at its adapter position
     * minus the first visible position. For example, getIndex() = 12 with first visible 10 gives child 2.
     * Rows scrolled off screen give null and are skipped, so they are recoloured only when
     * rebound.
     */
    private void setCurrentSong(SongInfo newSong, View row) {
        // відновлюємо початкові кольори попередньої позиції
        if (newSong != null) {
            if (currentSong != null) {
                // Same getIndex() as the highlighted song means the row is already highlighted, so
                // nothing is reset or stored.
                if (currentSong.getIndex() == newSong.getIndex()) {
                    // ми вже клікнули на поточну позицію.
                    return;
                }
                // The previous row is looked up by its stored index, so it is reset only if it is
                // still on screen.
                View previousRow = listView.getChildAt(currentSong.getIndex() - listView.getFirstVisiblePosition());
                if (previousRow != null) {
                    resetRowColors(previousRow);
                }
            }

            // onItemClick passes the tapped view here, while selectTrack passes null and the row
            // is found from the song's index.
            if (row == null) {
                row = listView.getChildAt(newSong.getIndex() - listView.getFirstVisiblePosition());
            }
            if (row != null) {
                highlightRow(row);
            }

        }
        // With a null newSong, only the reference is cleared and the previous row keeps its
        // highlight colours.
        currentSong = newSong;
    }

    void setLoadingState(boolean isLoading, int messageText) {
        listView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        addButton.setEnabled(!isLoading);
        menuButton.setEnabled(!isLoading);
        waitingView.setVisibility(!isLoading ? View.INVISIBLE : View.VISIBLE);
        // The message is set on every call, even when the waiting view is being hidden.
        // messageText must be a string resource id.
        waitingText.setText(getResources().getString(messageText));
    }

    private void highlightRow(View row) {
        row.setBackgroundColor(ThemeColors.colorSelectedTrack);

        // Every label turns white on the selected-track background, and resetRowColors undoes
        // this.
        int white = getResources().getColor(R.color.white);
        ((TextView) row.findViewById(R.id.labelTrack)).setTextColor(white);
        ((TextView) row.findViewById(R.id.labelAlbum)).setTextColor(white);
        ((TextView) row.findViewById(R.id.labelArtist)).setTextColor(white);
        ((TextView) row.findViewById(R.id.labelDuration)).setTextColor(white);
    }

    void confirmRemoveTrack(SongInfo track) {
        Resources res = getResources();
        String name = track.getTitle();
        // Long titles are cut to 47 characters plus an ellipsis. For example, a 60-character title
        // becomes 48 characters before it is placed in the message.
        if (name.length() > 48) name = name.substring(0, 47) + "…";
        name = String.format(res.getString(R.string.msgbox_do_track_remove), name);
        MessageBoxDialog dlg = MessageBoxDialog.newFromText(
                res.getString(R.string.msgbox_header_track_remove),
                name,
                DialogButtons.YesNo
        );
        // Yes runs SongRemoveClick, built with this page and the track. No and dismiss do nothing
        // here.
        dlg.setPositiveListener(new SongRemoveClick(this, track));
        dlg.show(getChildFragmentManager(), "deleteTrack");
    }

    private void playTrack(SongInfo track) {
        PlayerCommands.playTrack(track);
        // відправити повідомлення сервісу
        PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is outside the try, so a view is returned even when setup fails. Later calls
        // that touch unset fields then throw and only log.
        rootView = inflater.inflate(R.layout.page_playlist, container, false);
        try {
            // Cached for the dialog launchers, the database helper and the add-button intent.
            activity = getActivity();
            initViews();
            CoverImageUtils.applyBackground(activity, rootView);
        } catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }

        return rootView;
    }

    public void reloadPlaylist() {
        onToggled(false);
    }

    public void refresh() {
        reloadPlaylist();
    }

    @Override
    public void onItemButtonClick(View view, int position) {
        try {
            // Menu items are set for this position before the popup is shown by dispatchClick, so
            // it opens with the right items enabled.
            updateRowMenu(position);     // приховуємо пункти менюшки, неможливі для цієї позиції
            songMenu.setSelectedIndex(position);
            SongInfo song = (SongInfo) listView.getAdapter().getItem(position);
            songMenu.setSelectedSong(song);

            songMenu.dispatchClick(view);
        }
        catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle extras) {
        // The list is filled only after the view exists. The parameter shadows the rootView field
        // and is not used.
        reloadPlaylist();
    }

    public void selectTrack(SongInfo song) {
        try {
            // зафарбувати вибраний треггер
            setCurrentSong(song, null);
        }
        catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    @Override
    public void onRowMoved(DragNDropListView parent, View view, int originalPosition, int newPosition, long id) {
        try {
            // The positions from the drag go straight to PlaylistManager. The adapter is not
            // rebuilt here.
            PlaylistManager.moveSong(originalPosition, newPosition);
        }
        catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    @Override
    public void onDragStart(DragNDropListView parent, View view, int originalPosition, long id) {
        // nothing to do when a drag starts
    }

    public void updateMenuItems() {
        try {
            ListAdapter adapter = listView.getAdapter();
            // With no adapter the count is 0, which disables items 2, 3 and 4. Item 1 depends only
            // on how many playlists are saved in the database.
            int count = adapter != null ? adapter.getCount() : 0;

            ActionItem menuItem;
            menuItem = optionsMenu.getItem(3);
            if (menuItem != null) {
                menuItem.setEnabled(count != 0);
            }
            menuItem = optionsMenu.getItem(2);
            if (menuItem != null) {
                menuItem.setEnabled(count != 0);
            }
            menuItem = optionsMenu.getItem(4);
            if (menuItem != null) {
                menuItem.setEnabled(count != 0);
            }

            PlaylistDatabaseHelper db = new PlaylistDatabaseHelper(activity.getApplicationContext());
            int countOfSaved = db.countPlaylists();

            menuItem = optionsMenu.getItem(1);
            if (menuItem != null) {
                menuItem.setEnabled(countOfSaved != 0);
            }
        } catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    public void updateRowMenu(int position)
    {
        try {
            ListAdapter adapter = listView.getAdapter();
            int count = adapter != null ? adapter.getCount() : 0;

            ActionItem menuItem;
            menuItem = songMenu.getItem(3);
            if (menuItem != null) {
                // Item 3 is disabled for the first row, at position 0.
                menuItem.setEnabled(position > 0);
            }
            menuItem = songMenu.getItem(4);
            if (menuItem != null) {
                // The pre-decrement compares against the last index. With 5 songs, count becomes
                // 4, so position 4 disables item 4 and position 3 enables it. With no adapter,
                // count becomes -1 and the item is disabled.
                menuItem.setEnabled(position < --count);
            }

            SongInfo song = (SongInfo)listView.getItemAtPosition(position);
            if (song != null) {
                menuItem = songMenu.getItem(2);
                if (menuItem != null) {
                    menuItem.setToggled(song.isPlayTwice());
                }

                // play/pause item
                menuItem = songMenu.getItem(1);
                if (menuItem != null && LibraryIndex.getController() != null) {
                    TrackState deck = LibraryIndex.getController().getDeck();
                    // Pause is offered only when this row is the current song and the deck reports
                    // Playing. Every other case, including a paused current song, offers play.
                    if (song == currentSong && deck == TrackState.Playing) {
                        menuItem.setTitle(getResources().getString(R.string.action_pause));
                        // The theme picks the icon variant: IvoryPurple uses the _x drawables.
                        menuItem.setIcon(ResourcesCompat.getDrawable(getResources(), UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_pause_x : R.drawable.ic_list_pause, null));
                    }
                    else {
                        menuItem.setTitle(getResources().getString(R.string.action_play));
                        menuItem.setIcon(ResourcesCompat.getDrawable(getResources(), UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_play_x : R.drawable.ic_list_play, null));
                    }
                }
            }
        }
        catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }

    }

    @Override
    public void onTrackInfo(SongInfo trackInfo) {
        selectTrack(trackInfo);
    }

    @Override
    public void onToggled(boolean on) {
        try {
            SongList songs = PlaylistManager.getPlaylist();
            // reloadPlaylist passes false, so a null playlist keeps the old adapter and the
            // loading state. With on set to true, an adapter is built even over a null list.
            if (songs != null || on) {
                DraggableSongAdapter adapter = new DraggableSongAdapter(rootView.getContext(), 0, songs, R.id.image);
                adapter.setListener(this);

                listView.setDragNDropAdapter(adapter);
                setLoadingState(false, R.string.loading);
            }

            if (LibraryIndex.getController() != null) {
                // currentSong is replaced without recolouring any row. The next setCurrentSong
                // resets the row at this song's index.
                currentSong = LibraryIndex.getController().getCurrentSong();
            }
        }
        catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Other view ids fall through and are ignored. Before the options menu opens, its
            // items are refreshed so they match the current list size and saved-playlist count.
            switch(view.getId()) {
                case R.id.btn_menu:
                    updateMenuItems();
                    optionsMenu.dispatchClick(menuButton);
                    break;
                case R.id.btn_add:
                    Intent intent = new Intent(activity, ActivityAllContent.class);
                    startActivity(intent);
                    break;
            }
        }
        catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The item comes from the clicked adapter view, and a null item is ignored. The song
            // is sent to the player before it is highlighted.
            SongInfo track = (SongInfo)adapterView.getItemAtPosition(position);
            if (track != null) {
                playTrack(track);
                setCurrentSong(track, view);
            }
        } catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Saved under the key "PagePlaylist" each time the fragment pauses. A failure is only
            // logged.
            ListScrollUtils.saveScrollPosition(listView, "PagePlaylist");
        } catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Listeners and the global page reference are cleared before views are released, so no
            // callback reaches a released list. super.onDestroyView() runs last, after this cleanup.
            ServiceEvents.trackInfoNotifier.removeListener(this);

            // addButton is still null if initViews failed before it was found.
            if (addButton != null) {
                addButton.dispose();
            }

            // Passing null clears the page reference that initViews registered.
            LibraryIndex.setPlaylistPage((PagePlaylist) null);

            PageListCleaner.release(listView);
            CoverImageUtils.recycleViewTree(listView);
        } catch (Exception ex) {
            AppLog.logException("PagePlaylist", ex);
        }

        super.onDestroyView();
    }
}
