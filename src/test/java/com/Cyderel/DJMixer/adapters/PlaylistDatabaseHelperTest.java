/*
 * Saves songs through PlaylistDatabaseHelper and reads them back under Robolectric. One test loads
 * a saved named playlist into PlaylistManager and checks that the queue read back by loadPlaylist
 * keeps each song's music id, position, duration and play-twice flag. The other saves twice under
 * one name and checks that only the later list remains and that the next generated name moves past
 * the one in use.
 */
package com.Cyderel.DJMixer.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.PlaylistInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.playback.PlaylistManager;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDatabaseHelperTest {

    /** App.onCreate loads the saved playlist in the background, which creates the database: wait for it. */
    @Before
    public void waitForTheAppsPlaylistLoad() throws Exception {
        // A no-op task on AsyncTask's serial executor runs only after every task queued before it,
        // so get() returns once the app's load has finished.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
    }

    /**
     * Builds count songs with music ids 40, 41, ..., titles song0, song1, ..., durations 0, 1000,
     * 2000 ms, and marks only the second one (i == 1) to play twice; songs(3) gives ids 40, 41 and
     * 42.
     */
    private static SongList songs(int count) {
        SongList list = new SongList();
        for (int i = 0; i < count; i++) {
            SongInfo song = new SongInfo();
            song.setMusicId(40 + i);
            song.setTitle("song" + i);
            song.setDuration(1000L * i);
            song.setPlayTwice(i == 1);
            list.add(song);
        }
        return list;
    }

    @Test
    public void theQueueIsSavedAndReadBackWhole() {
        PlaylistDatabaseHelper db = new PlaylistDatabaseHelper(App.getContext());
        PlaylistManager.initNavigator();
        // A saved playlist comes back without row ids, as loadUserPlaylist gives it.
        db.savePlaylist(songs(3), "Mix");
        PlaylistManager.setPlaylist(db.loadUserPlaylist(((PlaylistInfo) db.getUserPlaylists().get(0)).getId()), true);

        // loadPlaylist reads the stored queue, not a named playlist, so the assertions check what
        // setPlaylist left in the database.
        SongList queue = db.loadPlaylist();
        assertEquals("every row kept", 3, queue.size());
        for (int i = 0; i < 3; i++) {
            SongInfo song = queue.get(i);
            assertEquals(40 + i, song.getMusicId());
            // Each song's index must equal its position in the queue, 0 to 2.
            assertEquals(i, song.getIndex());
            assertEquals(1000L * i, song.getDuration());
            // The play-twice flag set on song 1 comes back through isRepeating.
            assertEquals(i == 1, song.isRepeating());
        }
    }

    @Test
    public void savingUnderAnExistingNameReplacesThatPlaylist() {
        PlaylistDatabaseHelper db = new PlaylistDatabaseHelper(App.getContext());
        db.savePlaylist(songs(3), "Playlist4");
        // The second save under the same name must replace the first rather than add to it: one
        // entry, holding the two songs of the later list.
        db.savePlaylist(songs(2), "Playlist4");

        ArrayList playlists = db.getUserPlaylists();
        assertEquals(1, playlists.size());
        PlaylistInfo info = (PlaylistInfo) playlists.get(0);
        assertEquals(2, info.getSongCount());
        assertEquals(2, db.loadUserPlaylist(info.getId()).size());
        // Only one playlist is stored, yet the next name is Playlist5: the number follows the
        // saved name Playlist4, not the count of one.
        assertTrue(db.nextPlaylistName().equals("Playlist5"));
    }
}
