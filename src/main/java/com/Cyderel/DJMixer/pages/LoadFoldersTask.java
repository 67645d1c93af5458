/*
 * Loads the folder list for FoldersPage, using a cached list when one is passed and asking
 * MediaLibrary otherwise. onPreExecute shows the waiting view. loadInBackground stores the chosen
 * list in PlaybackCache and wraps a FolderAdapter in the AsyncResult, and showFolders then
 * installs the adapter, restores the scroll position and starts cover loading. Unlike the artist
 * loader, it writes nothing onto the page, so cover loading reads the list back from
 * PlaybackCache. The page's folderList and waitingView must exist before execute.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Folder;
import com.Cyderel.DJMixer.adapters.FolderAdapter;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.util.ListScrollUtils;

import java.util.ArrayList;

class LoadFoldersTask extends AsyncTask<ArrayList, Void, AsyncResult>
{
    final FoldersPage owner;

    // members
    ContentResolver resolver;
    private Context context;

    public LoadFoldersTask(FoldersPage owner, ContentResolver resolver, Context context)
    {
        // save the members
        this.owner = owner;
        this.resolver = resolver;
        this.context = context;
    }

    protected AsyncResult loadInBackground(ArrayList... args)
    {
        // A non-null argument is used as it is; null triggers MediaLibrary.folders, whose result
        // is cached and used without a shallow copy, unlike the artist path.
        try
        {
            // get params
            ArrayList<Folder> folders = args[0];

            // get the cached list if we have one
            if (folders == null)
            {
                // load list
                folders = MediaLibrary.folders(resolver);
            }

            // cache it
            PlaybackCache.setCachedFolders(folders);

            // create the adapter
            return new AsyncResult(new FolderAdapter(context, 0, folders));
        }
        catch (Exception ex)
        {
            return new AsyncResult(ex);
        }
    }

    protected void showFolders(AsyncResult result)
    {
        try
        {
            if (result.getError() == null)
            {
                // The cast matches the FolderAdapter built in loadInBackground.
                FolderAdapter adapter = (FolderAdapter) result.getResult();
                // The page receives row callbacks such as onItemButtonClick.
                adapter.setListener(this.owner);

                // update UI elements
                owner.folderList.setAdapter(adapter);
                owner.folderList.setVisibility(View.VISIBLE);
                // Cover loading below reads the list from PlaybackCache, which loadInBackground
                // has just set to the same list the adapter holds.
                owner.waitingView.setVisibility(View.INVISIBLE);

                // restore list scroll position
                ListScrollUtils.restoreScrollPosition(owner.folderList, "PageFolders");

                // start loading images
                owner.startLoad(resolver, context, PlaybackCache.getCachedFolders());
            }
            else
            {
                // update UI elements
                owner.folderList.setVisibility(View.INVISIBLE);
                // A failed load leaves both the list and the waiting view hidden; unlike the
                // artist page, there is no button state to update afterwards.
                owner.waitingView.setVisibility(View.INVISIBLE);

                AppLog.logException("PageFolders", result.getError());
            }

        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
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
        // updateProgress has an empty body and no publishProgress call appears here, so this never
        // changes the UI.
        updateProgress(progress);
    }

    protected void updateProgress(Void... progress)
    {
    }

    @Override
    protected void onPostExecute(AsyncResult result)
    {
        showFolders(result);
    }

    @Override
    protected void onPreExecute()
    {
        // update UI elements
        owner.folderList.setVisibility(View.INVISIBLE);
        // The waiting view is shown before the background query starts, and showFolders hides it
        // again whether the load succeeds or fails.
        owner.waitingView.setVisibility(View.VISIBLE);
    }
}
