/*
 * Fills the artists page's list, reusing a cached artist list when one is given and querying the
 * media library otherwise. onPreExecute hides the list and shows the waiting view.
 * loadInBackground picks or loads the list, stores it in PlaybackCache and in the page's artists
 * field, and wraps a new ArtistAdapter in the AsyncResult. showArtists then installs the adapter
 * on the UI thread, restores the saved scroll position, starts cover loading and updates the
 * play-all button. The owner's views must exist before execute is called, because both UI steps
 * read them directly.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Artist;
import com.Cyderel.DJMixer.adapters.ArtistAdapter;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.util.ListScrollUtils;

import java.util.ArrayList;

class LoadArtistsTask extends AsyncTask<ArrayList, Void, AsyncResult>
{
    final ArtistsPage owner;

    // members
    ContentResolver resolver;
    private Context context;

    public LoadArtistsTask(ArtistsPage owner, ContentResolver resolver, Context context)
    {
        // save the members
        this.owner = owner;
        this.resolver = resolver;
        this.context = context;
    }

    protected AsyncResult loadInBackground(ArrayList... args)
    {
        // A null argument means there is no cache: the full artist set is queried from
        // MediaLibrary with the arguments shown and shallow-copied, and a non-null list is used as
        // it is.
        try
        {
            // get the cached list if we have one
            ArrayList<Artist> artists = args[0];

            // need to load?
            if (artists == null)
            {
                // load list
                artists = MediaLibrary.artists(resolver, ContentScope.FullContent, -1, false).copyArtists(CopyDepth.SHALLOW);
            }


            // cache it
            PlaybackCache.setCachedArtists(artists);
            // The cache is written even when the list came from it. The page field is set here on
            // the background thread, and play all and cover loading read it later on the UI
            // thread.
            owner.artists = artists;

            // create the adapter
            return new AsyncResult(new ArtistAdapter(context, 0, artists));
        }
        catch(Exception ex)
        {
            return new AsyncResult(ex);
        }
    }

    protected void showArtists(AsyncResult result)
    {
        try
        {
            if (result.getError() == null)
            {
                // The cast matches the ArtistAdapter that loadInBackground wraps on success.
                ArtistAdapter adapter = (ArtistAdapter) result.getResult();
                // The page receives the adapter's row callbacks, such as onItemButtonClick.
                adapter.setListener(this.owner);

                // update UI elements
                owner.artistList.setAdapter(adapter);
                owner.artistList.setVisibility(View.VISIBLE);
                owner.waitingView.setVisibility(View.INVISIBLE);

                // restore list scroll position
                ListScrollUtils.restoreScrollPosition(owner.artistList, "PageArtists");

                // start loading images
                owner.startLoad(resolver, context, owner.artists);
            }
            else
            {
                // update UI elements
                owner.artistList.setVisibility(View.INVISIBLE);
                // On failure both views stay hidden, so the page shows neither the list nor the
                // progress view.
                owner.waitingView.setVisibility(View.INVISIBLE);

                AppLog.logException("PageArtists", result.getError());
            }

            // update buttons
            owner.updatePlayAllButton();
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    @Override
    protected AsyncResult doInBackground(ArrayList... args)
    {
        return loadInBackground(args);
    }

    @Override
    protected void onProgressUpdate(Void... progress)
    {
        // updateProgress has an empty body and no publishProgress call appears here, so progress
        // never changes the UI.
        updateProgress(progress);
    }

    protected void updateProgress(Void... progress)
    {
    }

    @Override
    protected void onPostExecute(AsyncResult result)
    {
        showArtists(result);
    }

    @Override
    protected void onPreExecute()
    {
        // update UI elements
        owner.artistList.setVisibility(View.INVISIBLE);
        // Runs on the UI thread before loadInBackground, so the waiting view is visible for the
        // whole query.
        owner.waitingView.setVisibility(View.VISIBLE);
    }
}
