/*
 * Checks the static PlaylistManager and its PlaylistNavigator. setUp loads three songs titled "c",
 * "a" and "b" before each test. The tests check the next and previous positions under the shuffle
 * and continuous settings. They also check that titles, order ids, ids and paths follow moves,
 * removals, additions and sorts.
 */
package com.Cyderel.DJMixer.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistNavigationTest {

    /**
     * Music ids count up from 100, so "c", "a", "b" get 100, 101 and 102.
     */
    static SongList songs(String... titles) {
        SongList list = new SongList();
        for (int i = 0; i < titles.length; i++) {
            SongInfo song = new SongInfo();
            song.setMusicId(100 + i);
            song.setTitle(titles[i]);
            list.add(song);
        }
        return list;
    }

    @Before
    public void setUp() {
        // The navigator is set up again first, so each test starts from a fresh one rather than
        // from one an earlier test left in the shared static state.
        PlaylistManager.initNavigator();
        PlaylistManager.setPlaylist(songs("c", "a", "b"), false);
    }

    @Test
    public void inOrderStopsAtTheEndsUnlessContinuous() {
        PlaylistNavigator navigator = PlaylistManager.getNavigator();
        UserSettings.setShuffle(false);
        UserSettings.setContinuous(false);
        // In order, -1 means there is no further position: none after the last index, 2, and none
        // before index 0.
        assertEquals(1, navigator.nextIndex(0));
        assertEquals(-1, navigator.nextIndex(2));
        assertEquals(-1, navigator.previousIndex(0));

        UserSettings.setContinuous(true);
        // With continuous play the ends join: after 2 comes 0, and before 0 comes 2.
        assertEquals(0, navigator.nextIndex(2));
        assertEquals(2, navigator.previousIndex(0));
    }

    @Test
    public void shufflePlaysEverySongOnceThenStopsOrWraps() {
        PlaylistNavigator navigator = PlaylistManager.getNavigator();
        UserSettings.setShuffle(true);
        UserSettings.setContinuous(false);
        Set<Integer> played = new HashSet<Integer>();
        int last = 0;
        // Three steps from position 0 must reach all three positions, 0 included, before shuffle
        // runs out.
        for (int i = 0; i < 3; i++) {
            last = navigator.nextIndex(last);
            played.add(last);
        }
        assertEquals("each position once", 3, played.size());
        assertEquals("no wrap without continuous play", -1, navigator.nextIndex(last));

        UserSettings.setContinuous(true);
        int wrapped = navigator.nextIndex(last);
        assertTrue(wrapped >= 0 && wrapped < 3);
        // Stepping back from the first song of the new round gives the song that ended the last
        // round.
        assertEquals("back steps retrace the order", last, navigator.previousIndex(wrapped));
    }

    @Test
    public void positionsFollowMovesSortsAndRemovals() {
        // Moving index 0 to 2 turns c,a,b into a,b,c; removing index 1 takes out "b", which leaves
        // a,c.
        PlaylistManager.moveSong(0, 2);
        PlaylistManager.removeSong((SongInfo) PlaylistManager.getPlaylist().get(1));
        SongList list = PlaylistManager.getPlaylist();
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getTitle());
        assertEquals("c", list.get(1).getTitle());
        assertEquals("the service finds the song by its position", 1, list.get(1).getOrderId());

        // "0" is added, and sorting by song puts it before "a" and "c". The sort works in place on
        // the same list and renumbers the ids 0 to 2.
        PlaylistManager.addSong(songs("0").get(0), false);
        PlaylistManager.sortPlaylist(com.Cyderel.DJMixer.model.SortOrder.BySong);
        for (int i = 0; i < list.size(); i++) {
            assertEquals(i, list.get(i).getId());
        }
        assertEquals("0", list.get(0).getTitle());

        // A song that the media store no longer holds has no path, and sorts first by file name.
        list.get(1).setPath("/music/b.mp3");
        // "a" now has path b.mp3 and "c" has a.mp3, so sorting by file name gives "0", then "c",
        // then "a".
        list.get(2).setPath("/music/a.mp3");
        PlaylistManager.sortPlaylist(com.Cyderel.DJMixer.model.SortOrder.ByFileName);
        assertEquals("0", list.get(0).getTitle());
        assertEquals("/music/a.mp3", list.get(1).getPath());
    }
}
