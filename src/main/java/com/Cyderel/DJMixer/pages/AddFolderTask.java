/*
 * Adds the songs found under one folder path to the playlist on a background thread, then
 * refreshes the playlist page. The Folder given to execute reaches addFolderInBackground. That
 * method queries MediaLibrary.songsByPath with the folder's path, shallow-copies the list and
 * passes it to PlaylistManager.addAllSongs along with the notifyPlaylist flag. When that flag is
 * set, a PLAYLIST_UPDATED action is also sent. showResult runs on the UI thread and either
 * refreshes the playlist page or logs under the PageFolders tag.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Folder;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.playback.PlaylistManager;

class AddFolderTask extends AsyncTask<Folder, Object, AsyncResult>
{
    final FoldersPage owner;

    // members
    private Context context;
    private ContentResolver resolver;
    /**
     * Java leaves this false unless setNotifyPlaylist is called before execute.
     */
    private boolean notifyPlaylist;

    public AddFolderTask(FoldersPage owner, Context context, ContentResolver resolver)
    {
        this.owner = owner;
        this.context = context;
        this.resolver = resolver;
    }

    protected AsyncResult addFolderInBackground(Folder... args)
    {
        SongList songs = null;

        try
        {
            // Only args[0] is used. A null folder skips the lookup, and the result is then built
            // from a null song list.
            Folder folder = args[0];
            if (folder != null)
            {
                // get the folder's songs
                songs = MediaLibrary.songsByPath(resolver, folder.getPath()).copy(CopyDepth.SHALLOW);

                // The flag passed here matches the broadcast check below, so notification through
                // addAllSongs and the PLAYLIST_UPDATED action go together.
                PlaylistManager.addAllSongs(songs, notifyPlaylist);

                // notify?
                if (notifyPlaylist)
                {
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_UPDATED");
                }
            }

            return new AsyncResult(songs);
        }
        catch (Exception ex)
        {
            return new AsyncResult(ex);
        }
    }

    protected void showResult(AsyncResult result)
    {
        try
        {
            // On success the playlist page is refreshed if one is registered; the folders page
            // itself is left as it is.
            if (result.getError() == null)
            {
                // refresh the current library index
                if(LibraryIndex.getPlaylistPage() != null){
                    LibraryIndex.getPlaylistPage().refresh();
                }
            }
            else
            {
                AppLog.logException("PageFolders", result.getError());
            }
        }
        catch (Exception ex)
        {
            // Catches failures raised by the refresh, so onPostExecute never throws.
            AppLog.logException("PageFolders", ex);
        }
    }

    public void setNotifyPlaylist(boolean notifyPlaylist)
    {
        this.notifyPlaylist = notifyPlaylist;
    }

    @Override
    protected AsyncResult doInBackground(Folder... args)
    {
        return addFolderInBackground(args);
    }

    @Override
    protected void onPostExecute(AsyncResult result)
    {
        showResult(result);
    }
}
