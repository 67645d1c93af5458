/*
 * Drives the library screens through AppHost as a user would: it starts the app, moves the main
 * pager to the playlist page and presses its add button. open() then turns each activity the app
 * starts into a running one. Lists are found through their pager fragment with list(), and rows
 * are pressed with rowButton() or tap(). The queue held by PlaylistManager is shared app state, so
 * counts are checked against a running total rather than from zero.
 */
package com.Cyderel.DJMixer.Activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library pages, opened from the playlist page's add button as the user opens them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LibraryTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void addMusicFromArtistsAlbumsSongsAndFolders() throws Exception {
        ShowcaseActivity main = host.start();
        main.getPager().setCurrentItem(2, false);
        host.settle();
        main.findViewById(R.id.btn_add).performClick();
        // Robolectric only records a started activity; open() reads that intent and builds the
        // activity from it.
        ActivityController<ActivityAllContent> allController = open(main, ActivityAllContent.class);
        ActivityAllContent all = allController.get();
        ((ViewPager) all.findViewById(R.id.pager)).setCurrentItem(0, false);
        host.settle();
        assertEquals(4, ((ViewPager) all.findViewById(R.id.pager)).getAdapter().getCount());
        // The queue may not be empty at the start, so each step adds its expected count to this
        // baseline: three for the artist, three for the album, one song and three for add all, ten
        // in total.
        int queued = PlaylistManager.getPlaylist().size();

        // Artists: the row button queues the artist's three songs; a tap opens the artist.
        AbsListView artists = list(all, 0);
        rowButton(artists, 0);
        assertEquals("Artist added: Ada Sterling", ShadowToast.getTextOfLatestToast());
        assertEquals(queued += 3, PlaylistManager.getPlaylist().size());
        tap(artists, 0);
        ActivityArtistContent artist = open(all, ActivityArtistContent.class).get();

        // The artist's albums: one, queued by its row button, opened by a tap.
        AbsListView albums = list(artist, 0);
        assertEquals(1, albums.getCount());
        rowButton(albums, 0);
        assertEquals("Album added: Night Ferry", ShadowToast.getTextOfLatestToast());
        assertEquals(queued += 3, PlaylistManager.getPlaylist().size());
        // The artist's second tab lists three entries, as many as its row button queued.
        assertEquals(3, list(artist, 1).getCount());
        tap(albums, 0);
        ActivityAlbumContent album = open(artist, ActivityAlbumContent.class).get();

        // The album's songs: one added to the queue, then all, then play all replaces the queue.
        AbsListView songs = list(album, 0);
        rowButton(songs, 1);
        assertEquals("Song added: Slow Tide", ShadowToast.getTextOfLatestToast());
        assertEquals(queued += 1, PlaylistManager.getPlaylist().size());
        // An added song goes to the end of the queue, so index queued - 1 is the newest.
        assertEquals("Slow Tide", PlaylistManager.getPlaylist().get(queued - 1).getTitle());
        album.findViewById(R.id.btn_add_all).performClick();
        host.settle();
        assertEquals("All tracks added", ShadowToast.getTextOfLatestToast());
        assertEquals(queued += 3, PlaylistManager.getPlaylist().size());
        album.findViewById(R.id.btn_play_all).performClick();
        host.settle();
        // Play all replaces the queue, so the size drops to the album's three, whatever was queued
        // before.
        assertEquals(3, PlaylistManager.getPlaylist().size());
        assertTrue("back to the player", album.isFinishing());
        Intent player = shadowOf(main).getNextStartedActivity();
        // Masking keeps only the clear-top bit, so other flags on the intent do not fail the
        // check.
        assertEquals("over the artist and library screens", Intent.FLAG_ACTIVITY_CLEAR_TOP,
                player.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(ShowcaseActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, main.getPager().getCurrentItem());

        // Folders: the last tab; its row button queues the folder, a tap opens it.
        ((ViewPager) all.findViewById(R.id.pager)).setCurrentItem(3, false);
        host.settle();
        // A pager creates a page's fragment only when it is current or next to it, so the tab is
        // selected before list() looks it up.
        AbsListView folders = list(all, 3);
        rowButton(folders, 0);
        host.settle();
        // The folder's name comes from the media store's paths, so only the fixed start of the
        // message is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Folder added: "));
        tap(folders, 0);
        ActivityFolderContent folder = open(all, ActivityFolderContent.class).get();
        assertTrue(list(folder, 0).getCount() > 0);

        // The last tab chosen is where the library opens next time.
        allController.pause().stop().destroy();
        ActivityAllContent again = Robolectric.buildActivity(ActivityAllContent.class).setup().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void theLetterIndexScrollsTheListToItsLetter() throws Exception {
        AbsListView songs = songsOfTheLibrary();
        AbsListView abc = (AbsListView) ((View) songs.getParent()).findViewById(R.id.abc);
        assertTrue(abc.isShown());
        // The third entry of the letter index is F, the letter tapped next.
        assertEquals("F", ((TextView) abc.getChildAt(2).findViewById(R.id.letter)).getText());
        tap(abc, 2);
        host.settle();
        // After the tap, the first visible row is the first song under F.
        assertEquals("Ferry at Four", ((SongInfo) songs.getItemAtPosition(songs.getFirstVisiblePosition())).getTitle());

        // UserSettings is static app state, so the setting is put back in finally even if an
        // assertion fails.
        UserSettings.setAbcListing(false);
        try {
            songs = songsOfTheLibrary();
            assertEquals(View.GONE, ((View) songs.getParent()).findViewById(R.id.abc).getVisibility());
        } finally {
            UserSettings.setAbcListing(true);
        }
    }

    @Test
    public void aNewSongInTheMediaStoreShowsInTheOpenLibraryAfterTheQuietTime() throws Exception {
        AbsListView songs = songsOfTheLibrary();
        // The media store starts with seven songs; the insert below makes eight.
        assertEquals(7, songs.getCount());
        // A folder opened over the library and closed again leaves the library's screens heard.
        ActivityAllContent all = (ActivityAllContent) LibraryIndex.getLibraryScreen();
        ((ViewPager) all.findViewById(R.id.pager)).setCurrentItem(3, false);
        host.settle();
        tap(list(all, 3), 0);
        // The folder screen is built and then destroyed at once, before the insert is made.
        open(all, ActivityFolderContent.class).pause().stop().destroy();
        ((ViewPager) all.findViewById(R.id.pager)).setCurrentItem(2, false);
        host.settle();
        ContentValues song = new ContentValues();
        song.put("_id", 1009);
        song.put("_data", "/storage/emulated/0/Music/Echo.mp3");
        song.put("title", "Echo");
        song.put("title_key", "echo");
        song.put("artist_id", 3);
        song.put("artist", "Juno Park");
        song.put("album_id", 13);
        song.put("album", "Afterhours");
        song.put("is_music", 1);
        // Inserting through the app's content resolver lets the store's observers hear of it.
        host.activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        host.settle();

        // The observer reads the wall clock: the change is made to lie in the past, then its quiet
        // time runs out.
        Object observer = ReflectionHelpers.getField(App.getInstance(), "mediaStoreObserver");
        // These private fields are reached by name, so renaming them in App or in the observer
        // breaks this test only when it runs.
        ReflectionHelpers.setField(observer, "lastChangeTime", System.currentTimeMillis() - 16000);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        host.settle();
        assertEquals("The media library was updated", ShadowToast.getTextOfLatestToast());
        // The same list object now shows eight rows: the open screen reloaded in place.
        assertEquals(8, songs.getCount());
    }

    @Test
    public void theExpandedArtistsHoldEachArtistAndAFolderOnlyItsOwnSongs() throws Exception {
        // Only the resolver is needed; starting the app puts the media store in place.
        ContentResolver resolver = host.start().getContentResolver();
        // A song beside the Download folder and named after it, by an artist whose id is an album's.
        ContentValues song = new ContentValues();
        song.put("_id", 1009);
        song.put("_data", "/storage/emulated/0/Downloads.mp3");
        song.put("title", "Downloads");
        song.put("artist_id", 11);
        song.put("artist", "Zed");
        song.put("artist_key", "zed");
        song.put("album_id", 15);
        song.put("is_music", 1);
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // Four artists, with the inserted one counted on its own even though its id equals an
        // album's.
        assertEquals(4, MediaLibrary.artists(resolver, ContentScope.FullContent, -1, true).toArtistList(CopyDepth.SHALLOW).size());
        // The new song's path begins with the folder's path but sits beside it, and the count of
        // two leaves it out.
        assertEquals(2, MediaLibrary.songsByPath(resolver, "/storage/emulated/0/Download").size());
    }

    private AbsListView songsOfTheLibrary() throws Exception {
        // A test that calls this twice reuses the running main screen and opens a second library
        // screen over it.
        ShowcaseActivity main = host.activity != null ? host.activity : host.start();
        main.getPager().setCurrentItem(2, false);
        host.settle();
        main.findViewById(R.id.btn_add).performClick();
        ActivityAllContent all = open(main, ActivityAllContent.class).get();
        ((ViewPager) all.findViewById(R.id.pager)).setCurrentItem(2, false);
        host.settle();
        return list(all, 2);
    }

    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the recorded intent, so its extras reach the
        // activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        host.settle();
        return controller;
    }

    /** The list on the given tab of a library activity. */
    private AbsListView list(FragmentActivity activity, int tab) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // FragmentPagerAdapter tags each page with the pager's id and its position; a tab the
        // pager has not created yields null here.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
        return (AbsListView) page.getView().findViewById(R.id.list);
    }

    private void rowButton(AbsListView list, int position) throws Exception {
        // getChildAt counts only the rows on screen, so the position is made relative to the first
        // visible one; a row off screen gives null.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.btn).performClick();
        host.settle();
    }

    private void tap(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }
}
