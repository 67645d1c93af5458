/*
 * Adds one artist's songs to the playlist off the UI thread, then refreshes the playlist page.
 * doInBackground passes the Artist argument to addArtistInBackground. That method looks up the
 * artist's songs through MediaLibrary, shallow-copies them and hands them to
 * PlaylistManager.addAllSongs. onPostExecute then passes the AsyncResult to showResult on the UI
 * thread. setNotifyPlaylist must be called before execute, because the background step reads the
 * flag both for addAllSongs and to decide whether to send PLAYLIST_UPDATED.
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

class AddArtistTask extends AsyncTask<Artist, Object, AsyncResult>
{
    final ArtistsPage owner;

    // members
    private Context context;
    private ContentResolver resolver;
    /**
     * Left at the Java default of false unless setNotifyPlaylist is called before execute, so by
     * default no update is broadcast.
     */
    private boolean notifyPlaylist;

    public AddArtistTask(ArtistsPage owner, Context context, ContentResolver resolver)
    {
        this.owner = owner;
        this.context = context;
        this.resolver = resolver;
    }

    protected AsyncResult addArtistInBackground(Artist... args)
    {
        // Declared outside the try so the single return can use it; it stays null for a null
        // artist, and then nothing is added.
        SongList songs = null;

        try
        {
            // Only the first argument is read, so any further artists passed to execute are
            // ignored; calling execute with no argument throws here, and the catch turns that into
            // an error result.
            Artist artist = args[0];

            if (artist != null)
            {
                // get the artist's songs
                songs = MediaLibrary.songs(resolver, ContentScope.ContentByArtist, artist.getId()).copy(CopyDepth.SHALLOW);

                // The same flag decides whether addAllSongs notifies and whether the broadcast
                // below is sent, so the two always agree.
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
            // On success only the playlist page is refreshed, and only when LibraryIndex currently
            // holds one; the artists page itself is not reloaded.
            if (result.getError() == null)
            {
                // nudge the library index so it refreshes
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
            // Failures from the refresh itself are logged here instead of escaping from
            // onPostExecute.
            AppLog.logException("PageArtists", ex);
        }
    }

    public void setNotifyPlaylist(boolean notifyPlaylist)
    {
        this.notifyPlaylist = notifyPlaylist;
    }

    @Override
    protected AsyncResult doInBackground(Artist... args)
    {
        return addArtistInBackground(args);
    }

    @Override
    protected void onPostExecute(AsyncResult result)
    {
        showResult(result);
    }
}
