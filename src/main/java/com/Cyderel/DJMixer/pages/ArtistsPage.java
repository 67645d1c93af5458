/*
 * Shows the library's artists as a list page with a play-all button and a per-row add action, and
 * hands all slow work to AsyncTasks. onCreateView registers the page with LibraryIndex and binds
 * the views. onViewCreated then calls refresh, which runs LoadArtistsTask with whatever artist
 * list PlaybackCache holds; that task fills the artists field and sets the adapter. A row tap
 * opens ActivityArtistContent, the row button queues AddArtistTask without clearing, and play all
 * runs AddArtistsTask with the flag that clears and rebuilds the playlist. onDestroyView
 * unregisters the page.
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

import com.Cyderel.DJMixer.Activities.ActivityArtistContent;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Artist;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.ArtistAdapter;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.ListScrollUtils;

import java.util.ArrayList;

public class ArtistsPage extends ListedPage implements View.OnClickListener, AdapterView.OnItemClickListener, ToggleListener, ItemClickListener
{
    View rootView;
    Activity activity;
    AbsListView artistList;
    /**
     * Written by LoadArtistsTask on its background thread and stays null until a load succeeds;
     * play all does nothing while it is null.
     */
    ArrayList artists;
    /**
     * Progress view that LoadArtistsTask shows while loading and hides once the load finishes.
     */
    View waitingView;
    private Button playAllButton;

    // initialize the views
    private void initViews()
    {
        // Any failure here is only logged. It can leave artistList, playAllButton or waitingView
        // null, and later handlers then fail inside their own catch blocks.
        try
        {
            // The base page is bound and its list visibility set from UserSettings before the
            // artist list is looked up.
            super.bindViews(rootView);
            super.setListVisible(com.Cyderel.DJMixer.playback.UserSettings.getAbcListing());

            artistList = (AbsListView) rootView.findViewById(R.id.list);
            artistList.setOnItemClickListener(this);
            // The list and the waiting view both start hidden; LoadArtistsTask.onPreExecute shows
            // the waiting view, and showArtists later reveals the list.
            artistList.setVisibility(View.INVISIBLE);

            playAllButton = (Button) rootView.findViewById(R.id.btn_play_all);
            playAllButton.setOnClickListener(this);

            waitingView = rootView.findViewById(R.id.waiting);
            waitingView.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    /**
     * clearExisting becomes the task's notifyPlaylist flag. In AddArtistsTask, that flag clears
     * the playlist first and sends one update at the end.
     */
    private void addArtists(ArrayList artists, boolean clearExisting)
    {
        AddArtistsTask addTask = new AddArtistsTask(this,
                activity.getApplicationContext(),
                activity.getContentResolver());
        addTask.setNotifyPlaylist(clearExisting);
        addTask.execute(artists);
    }

    /**
     * In AddArtistTask the same flag clears nothing; it only controls notification through
     * addAllSongs and the PLAYLIST_UPDATED action.
     */
    private void addArtist(Artist artist, boolean clearExisting)
    {
        AddArtistTask addTask = new AddArtistTask(this,
                activity.getApplicationContext(),
                activity.getContentResolver());
        addTask.setNotifyPlaylist(clearExisting);
        addTask.execute(artist);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.page_artists, container, false);
        // Registered before the try, so LibraryIndex holds this page even if getActivity or
        // initViews fails; onDestroyView clears it again.
        LibraryIndex.setArtistsScreen(this);
        try
        {
            activity = getActivity();
            initViews();
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }

        return rootView;
    }

    /**
     * Passes false, so a load only starts while the list has no adapter. Refreshing an already
     * filled list therefore only updates the play-all button.
     */
    public void refresh()
    {
        // load the artists
        onToggled(false);
    }

    @Override
    public void onRowSelected(int index)
    {
        try
        {
            artistList.setSelection(index);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    @Override
    public void onToggled(boolean isListVisible)
    {
        try
        {
            // A null adapter means nothing is loaded yet and forces a LoadArtistsTask. A true
            // toggle also reloads even when the list is filled, while false with an adapter keeps
            // the current rows.
            ListAdapter adapter = artistList.getAdapter();
            // got one?
            if ((adapter == null) || isListVisible)
            {
                // The artist cache is read through the playlists accessor. LoadArtistsTask writes
                // it back through setCachedArtists, so both sides must use the same pair.
                ArrayList cachedArtists = PlaybackCache.getCachedArtists();

                // load it
                new LoadArtistsTask(this, activity.getContentResolver(), rootView.getContext()).execute(cachedArtists);
            }

            // Runs right after execute, before the load finishes, so on a first load it finds no
            // adapter and disables the button; showArtists calls it again once the adapter is set.
            updatePlayAllButton();
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    /**
     * Loads the list once the view exists, since the task touches artistList and waitingView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // dispatch to listener
        super.onItemClick(parent, view, position, id);

        // The row is read through artistList rather than parent, but only after checking that
        // parent holds an ArtistAdapter.
        if (parent != null)
        {
            try
            {
                // get the row list
                if (parent.getAdapter() instanceof ArtistAdapter)
                {
                    // get the artist
                    Artist artist = (Artist) artistList.getAdapter().getItem(position);

                    // load artist view page
                    Intent intent = new Intent(activity, ActivityArtistContent.class);
                    // The artist's id is the only value handed to ActivityArtistContent.
                    intent.putExtra("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", artist.getId());
                    startActivity(intent);
                }
            }
            catch (Exception ex)
            {
                AppLog.logException("PageArtists", ex);
            }
        }
    }

    @Override
    public void onItemButtonClick(View view, int position)
    {
        try
        {
            // The row is read through the adapter that LoadArtistsTask installed, so position must
            // index that adapter.
            Artist selectedArtist = (Artist) artistList.getAdapter().getItem(position);

            // add songs
            boolean clearPlaylist = false;
            // false appends to the current playlist and suppresses the PLAYLIST_UPDATED action in
            // AddArtistTask.
            addArtist(selectedArtist, clearPlaylist);

            // notify user
            String message = String.format(getString(R.string.artist_added), selectedArtist.getName());
            // The toast appears as soon as the task is queued, before the songs have been added.
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            switch (view.getId())
            {
                // Only the play-all button is wired to this listener, so any other id falls
                // through with no action.
                case R.id.btn_play_all:

                    // play all?
                    if (artists != null)
                    {
                        // replace playlist and start playback
                        addArtists(artists, true);
                        // Opens the player page at once, while the add task runs on its own and
                        // finishes later.
                        LibraryIndex.openPlayerPage(null);
                    }

                    break;

            }
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    public void updatePlayAllButton()
    {
        try
        {
            int artistCount = 0;
            ListAdapter adapter = artistList.getAdapter();
            if (adapter != null)
            {
                artistCount = adapter.getCount();
            }
            // An empty or not yet loaded list disables play all; for example, a count of 0 gives
            // setEnabled(false), and a count of 12 enables it.
            playAllButton.setEnabled(artistCount != 0);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    @Override
    public void onPause()
    {
        // super runs first so the base page pauses before list state is touched.
        super.onPause();

        // Saved under the PageArtists key, which LoadArtistsTask uses to restore the position
        // after the next load.
        try
        {
            // save list scroll position
            ListScrollUtils.saveScrollPosition(artistList, "PageArtists");
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // Views and cover images are released while artistList is still set, before the page
            // unregisters and the base class tears down its views.
            PageViewUtils.unbindViews(artistList);

            // unload cover images from adapter
            CoverImageUtils.recycleViewTree(artistList);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }

        // Cleared after the views are released, so LibraryIndex no longer holds the page once its
        // views are destroyed.
        LibraryIndex.setArtistsScreen(null);
        super.onDestroyView();
    }
}
