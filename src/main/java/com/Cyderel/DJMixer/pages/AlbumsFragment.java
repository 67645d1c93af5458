/*
 * Shows the albums of the whole library or of one artist. From here the user can open an album,
 * queue a single album, or play or queue every listed album. onCreateView inflates the page,
 * registers it with LibraryIndex, reads the bundle arguments and wires up the views. onViewCreated
 * then calls refresh, which starts a LoadAlbumsTask if no adapter is installed yet. That task
 * fills the list adapter and the albums field, which the play-all and add-all buttons read.
 * Queueing work goes to AddAlbumTask and AddTracksTask. onPause saves the scroll position, and
 * onDestroyView releases the list and unregisters the page.
 */
package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.Cyderel.DJMixer.Activities.ActivityAlbumContent;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Album;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.AlbumAdapter;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.ListScrollUtils;

import java.util.ArrayList;

/**
 * Fragment for albums view.
 */
public class AlbumsFragment extends ListedPage implements View.OnClickListener, AdapterView.OnItemClickListener, ToggleListener, ItemClickListener {

    private View root; // Reference to root view.
    private Activity activity; // Reference to activity
    private Button playAllButton; // Play all button.
    private Button addAllButton; // Add all button

    AbsListView list; // albums listed as list or grid view
    ContentScope pageMode; // Content scope of this page.
    /**
     * Album query filter and part of the scroll-position key. It stays 0 when there is no bundle,
     * and is -1 when the bundle lacks the key.
     */
    int entityId;
    /**
     * Progress indicator that LoadAlbumsTask shows while loading and hides afterwards.
     */
    View waitingView;
    /**
     * Set by LoadAlbumsTask on its background thread and read by the button handlers. It stays
     * null until the first successful query.
     */
    ArrayList albums;

    /**
     * Read the arguments set in the fragment's Bundle and assign
     * them to local fields.
     */
	private void readArguments() {
        // Full content is the default, both when there are no arguments and when the bundle has no
        // mode entry.
        pageMode = ContentScope.FullContent;
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            entityId = bundle.getInt("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", -1);
            // A bundle with no page mode entry keeps the default.
            if (bundle.containsKey("com.Cyderel.DJMixer.KEY_PAGE_MODE"))
                pageMode = (ContentScope) bundle.getSerializable("com.Cyderel.DJMixer.KEY_PAGE_MODE");
        }
    }

    /**
     * Set up list view
     */
    private void setupViews() {
        try {
            super.bindViews(this.root);
            // The alphabetic index is shown only for the full album list, and only when the user
            // setting enables it.
            super.setListVisible(pageMode == ContentScope.FullContent && UserSettings.getAbcListing());
            this.list = (AbsListView)root.findViewById(R.id.list);
            list.setOnItemClickListener(this);
            // Kept hidden until LoadAlbumsTask installs an adapter and shows it.
            list.setVisibility(View.INVISIBLE);
            playAllButton = (Button) root.findViewById(R.id.btn_play_all);
            playAllButton.setOnClickListener(this);
            addAllButton = (Button) root.findViewById(R.id.btn_add_all);
            addAllButton.setOnClickListener(this);
            waitingView = root.findViewById(R.id.waiting);
            waitingView.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            // If a view lookup fails, the views after it stay null. Later handlers that touch them
            // throw, and they catch and log this themselves.
            AppLog.logException("PageAlbums", ex);
        }

    }

    /**
     * Add tracks from given album to playlist.
     */
    private void addAlbum(Album album, boolean shouldOverwriteQueue) {
        // Uses the activity captured in onCreateView, so this must not run before that.
        AddAlbumTask loader = new AddAlbumTask(this, activity.getApplicationContext(), activity.getContentResolver());
        // Must be set before execute, because the task reads the flag on its background thread.
        loader.setReplacePlaylist(shouldOverwriteQueue);
        loader.execute(album);
    }

    /**
     * Add tracks of all given albums to playlist.
     */
    private void addTracks(ArrayList albums, boolean shouldOverwriteQueue) {
        // Same as addAlbum, but for the whole list. With true, the queue is cleared before the
        // albums are added.
        AddTracksTask loader = new AddTracksTask(this, activity.getApplicationContext(), activity.getContentResolver());
        loader.setReplacePlaylist(shouldOverwriteQueue);
        loader.execute(albums);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.page_albums, container, false);
        // Registered outside the try, so it happens even if setup fails. onDestroyView clears it.
        LibraryIndex.setAlbumsScreen(this);
        try {
            this.activity = getActivity();
            this.readArguments();
            this.setupViews();
        } catch (Exception exc) {
            AppLog.logException("PageAlbums", exc);
        }
        return root;
    }

    public void refresh() {
        // Passing false loads albums only if the list has no adapter yet.
        onToggled(false);
    }

    @Override
    public void onItemButtonClick(View view, int pos) {
        try {
            ListAdapter adapter = list.getAdapter();
            // pos indexes the adapter currently installed on the list.
            Album album = (Album) adapter.getItem(pos);
            addAlbum(album, false);
            // The toast appears as soon as the task starts, before its tracks are actually queued.
            String msg = String.format(getString(R.string.album_added), album.getTitle());
            Toast.makeText(this.activity.getApplicationContext(),
                    msg,
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refresh();
    }

    /**
     * Setups proper button according to pageMode.
     */
    public void updateButtons() {
        try {
            int count = 0;
            ListAdapter adapter = list.getAdapter();
            if (adapter != null)
                count = adapter.getCount();

            // For example, full-content mode with 10 albums enables play-all and hides add-all.
            // Artist mode with 0 albums disables both buttons but shows add-all.
            playAllButton.setEnabled(count != 0);
            addAllButton.setEnabled(count != 0 && pageMode != ContentScope.FullContent);
            addAllButton.setVisibility((pageMode == ContentScope.FullContent) ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    @Override
    public void onRowSelected(int position) {
        try {
            this.list.setSelection(position);
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    @Override
    public void onToggled(boolean force) {
        try {
            // force reloads even when an adapter is already installed.
            if (list.getAdapter() == null || force) {
                LoadAlbumsTask loader = new LoadAlbumsTask(this, activity.getContentResolver(), root.getContext());
                if (this.pageMode == ContentScope.FullContent) {
                    // Full-content mode passes the cached album list. If the cache returns null,
                    // the task queries the library instead.
                    loader.execute(PlaybackCache.getCachedAlbums());
                } else if (this.pageMode == ContentScope.ContentByArtist) {
                    // Artist mode always passes null, so the task runs a fresh query for entityId.
                    // Other modes start no load at all.
                    loader.execute((ArrayList) null);
                }
            }
            updateButtons();
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch(view.getId()) {
                case R.id.btn_play_all:
                    // albums is null until a load completes, so clicks before then do nothing.
                    if (albums != null) {
                        // Replaces the queue with all listed albums, then switches to the player
                        // page.
                        this.addTracks(this.albums, true);
                        LibraryIndex.openPlayerPage(null);
                    }
                    break;
                case R.id.btn_add_all:
                    if (albums != null) {
                        // Appends all listed albums. The toast appears before the tracks are
                        // actually queued.
                        this.addTracks(this.albums, false);
                        Toast.makeText(this.activity.getApplicationContext(),
                            getString(R.string.all_tracks_added),
                            Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    /**
     * Opens the content of the clicked album.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if(parent != null) {

            try {
                // Acts only on clicks that come from an album adapter.
                if (parent.getAdapter() instanceof AlbumAdapter) {
                    Album clickedAlbum = (Album) list.getAdapter().getItem(position);
                    Intent callActivity = new Intent(activity, ActivityAlbumContent.class);
                    // The album id is sent under the same key that readArguments reads as
                    // entityId.
                    callActivity.putExtra("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", clickedAlbum.getId());
                    startActivity(callActivity);
                }
            } catch (Exception ex) {
                AppLog.logException("PageAlbums", ex);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Save list view scroll position of the current page and of the selected mode
            ListScrollUtils.saveScrollPositionFor(list, "PageAlbums", pageMode, entityId);
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // The list is released and its cover images recycled before the page unregisters.
            ListCleanup.release(list);
            CoverImageUtils.recycleViewTree(list);
        } catch (Exception ex) {
            AppLog.logException("PageAlbums", ex);
        }
        // Runs outside the try, so the page is unregistered even if cleanup throws.
        LibraryIndex.setAlbumsScreen(null);
        super.onDestroyView();
    }

}
