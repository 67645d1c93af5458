/*
 * Adds the songs of a list of artists to the playlist in one background pass, and can replace the
 * playlist first. The ArrayList passed to execute reaches addArtistsInBackground. When
 * notifyPlaylist is set, that method clears the playlist before the loop and sends a single
 * PLAYLIST_UPDATED action after it, so one update covers the whole batch. Each artist's songs are
 * fetched through MediaLibrary, shallow-copied and added with per-call notification off.
 * showResult then refreshes the playlist page or logs the error.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.Artist;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.playback.PlaylistManager;

import java.util.ArrayList;

class AddArtistsTask extends AsyncTask<ArrayList, Object, AsyncResult>
{
    final ArtistsPage owner;

    // members
    private Context context;
    private ContentResolver resolver;
    private boolean notifyPlaylist;

    public AddArtistsTask(ArtistsPage owner, Context context, ContentResolver resolver)
    {
        this.owner = owner;
        this.context = context;
        this.resolver = resolver;
        // Starts false, so without setNotifyPlaylist(true) songs are appended to the existing
        // playlist and no update is broadcast.
        notifyPlaylist = false;
    }

    protected AsyncResult addArtistsInBackground(ArrayList... args)
    {
        try
        {
            // clear the current playlist before adding songs
            if (notifyPlaylist)
            {
                // Clearing happens before any lookup, so if a later lookup throws, the playlist
                // stays cleared and holds only the artists added so far.
                PlaylistManager.clearPlaylist();
            }


            // The raw list is taken as a list of Artist, so every entry must be an Artist. A null
            // list skips the loop, but when the flag is set the playlist is still cleared and the
            // update still sent.
            ArrayList<Artist> artists = args[0];
            if (artists != null)
            {
                for (Artist currentArtist : artists)
                {
                    // get the artist's songs
                    SongList songs = MediaLibrary.songs(resolver, ContentScope.ContentByArtist, currentArtist.getId()).copy(CopyDepth.SHALLOW);
                    // add songs to playlist
                    PlaylistManager.addAllSongs(songs, false);
                }
            }

            // notify?
            if (notifyPlaylist)
            {
                PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_UPDATED");
            }

            // Success carries only true, not the songs that were added.
            return new AsyncResult(true);
        }
        catch (Exception ex)
        {
            return new AsyncResult(false, ex);
        }
    }

    protected void showResult(AsyncResult result)
    {
        try
        {
            // On success the playlist page is refreshed if LibraryIndex holds one; failures are
            // logged under the PageArtists tag.
            if (result.getError() == null)
            {
                // refresh the current library index
                if(LibraryIndex.getPlaylistPage() != null){
                    LibraryIndex.getPlaylistPage().refresh();
                }
            }
            else
            {
                AppLog.logException("PageArtists", result.getError());
            }
        }
        catch (Exception ex)
        {
            AppLog.logException("PageArtists", ex);
        }
    }

    public void setNotifyPlaylist(boolean notifyPlaylist)
    {
        this.notifyPlaylist = notifyPlaylist;
    }

    @Override
    protected AsyncResult doInBackground(ArrayList... args)
    {
        return addArtistsInBackground(args);
    }

    @Override
    protected void onPostExecute(AsyncResult result)
    {
        showResult(result);
    }
}
