/*
 * Lists the media folders and lets the user open one or add its songs to the playlist.
 * onCreateView registers the page with LibraryIndex and binds the views. onViewCreated then calls
 * refresh, which starts LoadFoldersTask with the folder list held in PlaybackCache. A row tap
 * opens ActivityFolderContent with the folder's path, and the row button runs AddFolderTask, which
 * appends songs without broadcasting an update. Unlike the artists page, there is no play-all
 * button and no local copy of the list; the loaded folders live only in PlaybackCache and the
 * adapter.
 */
package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.Cyderel.DJMixer.Activities.ActivityFolderContent;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Folder;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.FolderAdapter;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.ListScrollUtils;

import java.util.ArrayList;

public class FoldersPage extends ListedPage implements AdapterView.OnItemClickListener, ToggleListener, ItemClickListener
{
    View rootView;
    Activity activity;
    /**
     * Starts hidden; LoadFoldersTask sets its adapter and makes it visible after a successful
     * load.
     */
    ListView folderList;
    View waitingView;


    // initialize the views
    private void initViews()
    {
        try
        {
            super.bindViews(rootView);
            // The base page is bound and its list visibility set before the folder list is looked
            // up, in the same order as on the artists page.
            super.setListVisible(com.Cyderel.DJMixer.playback.UserSettings.getAbcListing());

            folderList = (ListView) rootView.findViewById(R.id.list);
            folderList.setOnItemClickListener(this);
            folderList.setVisibility(View.INVISIBLE);

            waitingView = rootView.findViewById(R.id.waiting);
            // The waiting view starts hidden and is shown only while LoadFoldersTask runs.
            waitingView.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
        }
    }

    /**
     * clearExisting is passed on as notifyPlaylist; AddFolderTask uses it only to decide on
     * notifying, not to clear the playlist.
     */
    private void addFolder(Folder folder, boolean clearExisting)
    {
        AddFolderTask addTask = new AddFolderTask(this,
                activity.getApplicationContext(),
                activity.getContentResolver());
        addTask.setNotifyPlaylist(clearExisting);
        addTask.execute(folder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.page_folders, container, false);
        // Registered before anything can fail, and removed again in onDestroyView.
        LibraryIndex.setFoldersScreen(this);
        try
        {
            activity = getActivity();
            initViews();
        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
        }

        return rootView;
    }

    /**
     * false reuses an existing adapter, so a second refresh starts no load; only an empty list or
     * a true toggle reloads.
     */
    public void refresh()
    {
        // load the folders
        onToggled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        refresh();
    }

    @Override
    public void onRowSelected(int index)
    {
        try
        {
            folderList.setSelection(index);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
        }
    }

    @Override
    public void onToggled(boolean isListVisible)
    {
        try
        {
            // A null adapter means nothing has been loaded yet, which forces the load whatever the
            // toggle says.
            ListAdapter adapter = folderList.getAdapter();
            // got one?
            if ((adapter == null) || isListVisible)
            {
                // Folders are cached through the artists accessor, and LoadFoldersTask stores them
                // with setCachedFolders. The two must stay paired.
                ArrayList cachedFolders = PlaybackCache.getCachedFolders();

                // load it
                new LoadFoldersTask(this, activity.getContentResolver(), rootView.getContext()).execute(cachedFolders);
            }
        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // dispatch to listener
        super.onItemClick(parent, view, position, id);

        // The folder is read from folderList's adapter after checking that parent holds a
        // FolderAdapter.
        if (parent != null)
        {
            try
            {
                // get the row list
                if (parent.getAdapter() instanceof FolderAdapter)
                {
                    // get the folder
                    Folder folder = (Folder) folderList.getAdapter().getItem(position);

                    // load folder view page
                    Intent intent = new Intent(activity, ActivityFolderContent.class);
                    // Only the folder's path is handed to ActivityFolderContent.
                    intent.putExtra("com.Cyderel.DJMixer.KEY_FOLDER_PATH", folder.getPath());
                    startActivity(intent);
                }
            }
            catch (Exception ex)
            {
                AppLog.logException("PageFolders", ex);
            }
        }
    }

    @Override
    public void onItemButtonClick(View view, int position)
    {
        try
        {
            // get the selected folder
            Folder selectedFolder = (Folder) folderList.getAdapter().getItem(position);

            // add folder
            boolean clearPlaylist = false;
            // false appends to the current playlist without the PLAYLIST_UPDATED action.
            addFolder(selectedFolder, clearPlaylist);

            // notify user
            String message = String.format(getString(R.string.folder_added), selectedFolder.getName());
            // Shown as soon as the task is queued, before the folder's songs have been added.
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
        }
    }

    @Override
    public void onPause()
    {
        // super first so the base page pauses before list state is saved.
        super.onPause();

        // Stored under the PageFolders key, which LoadFoldersTask uses when restoring the position
        // after the next load.
        try
        {
            // save list scroll position
            ListScrollUtils.saveScrollPosition(folderList, "PageFolders");
        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
        }
    }

    @Override
    public void onDestroyView()
    {
        try{
            // Released before super.onDestroyView while folderList is still valid.
            PageViewUtils.unbindViews(folderList);

            // unload cover images from adapter
            CoverImageUtils.recycleViewTree(folderList);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageFolders", ex);
        }

        // Unregistered after the views are released, so LibraryIndex stops holding this page.
        LibraryIndex.setFoldersScreen(null);
        super.onDestroyView();
    }

}
