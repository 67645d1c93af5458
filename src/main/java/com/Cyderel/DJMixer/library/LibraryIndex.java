package com.Cyderel.DJMixer.library;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.SlidingDrawer;

import com.Cyderel.DJMixer.Activities.ActivityAlbumContent;
import com.Cyderel.DJMixer.Activities.ActivityAllContent;
import com.Cyderel.DJMixer.Activities.ActivityArtistContent;
import com.Cyderel.DJMixer.Activities.ActivityFolderContent;
import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.adapters2.MixerController;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.pages.PagePlaylist;
import com.Cyderel.DJMixer.pages.SettingsFragment;
import com.Cyderel.DJMixer.pages.SettingsPage;
import com.Cyderel.DJMixer.pages.TurntablesPage;
import com.Cyderel.DJMixer.pages.VinylPageFragment;
import com.Cyderel.DJMixer.pages.VolumePageFragment;

import java.util.ArrayList;

/**
 * The live screens, each registered by itself while it exists and cleared when it goes; callers
 * reach one object under several getter names.
 */
public class LibraryIndex
{
	/**
	 * Static references keep each screen reachable until its slot is set back to null or close()
	 * runs.
	 */
	private static ShowcaseActivity showcaseActivity;
	private static ActivityAllContent allContent;
	private static ActivityArtistContent artistContent;
	private static ActivityAlbumContent albumContent;
	private static ActivityFolderContent folderContent;
	private static MixerController controller;
	private static PagePlaylist playlistPage;
	private static SettingsFragment settingsFragment;
	private static SettingsPage settingsPage;
	private static TurntablesPage turntablesPage;
	private static VinylPageFragment vinylPage;
	private static VolumePageFragment volumePage;
	/** Each kind of page, last registered on top: a screen opened over the library has its own. */
	private static final ArrayList<ToggleListener> songsScreen = new ArrayList<ToggleListener>();
	private static final ArrayList<ToggleListener> albumsScreen = new ArrayList<ToggleListener>();
	private static final ArrayList<ToggleListener> artistsScreen = new ArrayList<ToggleListener>();
	private static final ArrayList<ToggleListener> foldersScreen = new ArrayList<ToggleListener>();

	/**
	 * Kept until close() or a null is set; getActivity and getMainActivity both read this slot.
	 */
	public static void setShowcaseActivity(ShowcaseActivity activity)
	{
		showcaseActivity = activity;
	}

	public static ShowcaseActivity getActivity()
	{
		return showcaseActivity;
	}

	/**
	 * Same slot as getActivity.
	 */
	public static ShowcaseActivity getMainActivity()
	{
		return showcaseActivity;
	}

	/**
	 * Each content activity (all, artist, album or folder content) has its own slot, so closing one
	 * leaves those below it registered.
	 */
	public static void setActivity(ActivityAllContent activity)
	{
		allContent = activity;
	}

	public static void setActivity(ActivityArtistContent activity)
	{
		artistContent = activity;
	}

	public static void setActivity(ActivityAlbumContent activity)
	{
		albumContent = activity;
	}

	public static void setActivity(ActivityFolderContent activity)
	{
		folderContent = activity;
	}

	/** The open content activity that lies on top: a folder or album over an artist, an artist over all. */
	public static FragmentActivity getLibraryScreen()
	{
		// Null only when none of the four content activities is registered.
		return folderContent != null ? folderContent : albumContent != null ? albumContent
				: artistContent != null ? artistContent : allContent;
	}

	public static void setController(MixerController mixerController)
	{
		controller = mixerController;
	}

	public static MixerController getController()
	{
		return controller;
	}

	/**
	 * getController, getMixer, getPlayer and getPlayerPage all return the same controller.
	 */
	public static MixerController getMixer()
	{
		return controller;
	}

	public static MixerController getPlayer()
	{
		return controller;
	}

	public static MixerController getPlayerPage()
	{
		return controller;
	}

	public static void setPlaylistPage(PagePlaylist page)
	{
		playlistPage = page;
	}

	public static PagePlaylist getPlaylistPage()
	{
		return playlistPage;
	}

	/**
	 * Same slot as getPlaylistPage.
	 */
	public static PagePlaylist getQueueView()
	{
		return playlistPage;
	}

	public static void setSettingsFragment(SettingsFragment fragment)
	{
		settingsFragment = fragment;
	}

	public static SettingsFragment getSettingsFragment()
	{
		return settingsFragment;
	}

	/**
	 * Same slot as getSettingsFragment.
	 */
	public static SettingsFragment getOptionsPanel()
	{
		return settingsFragment;
	}

	/**
	 * The settings, turntables and vinyl pages are only stored here; this class has no getter for
	 * them.
	 */
	public static void setSettingsPage(SettingsPage page)
	{
		settingsPage = page;
	}

	public static void setTurntablesPage(TurntablesPage page)
	{
		turntablesPage = page;
	}

	public static void setVinylPage(VinylPageFragment page)
	{
		vinylPage = page;
	}

	public static void setVolumePage(VolumePageFragment page)
	{
		volumePage = page;
	}

	public static VolumePageFragment getVolumePage()
	{
		return volumePage;
	}

	public static void setSongsScreen(ToggleListener screen)
	{
		register(songsScreen, screen);
	}

	public static ToggleListener getSongsScreen()
	{
		return top(songsScreen);
	}

	public static void setAlbumsScreen(ToggleListener screen)
	{
		register(albumsScreen, screen);
	}

	public static ToggleListener getAlbumsScreen()
	{
		return top(albumsScreen);
	}

	public static void setArtistsScreen(ToggleListener screen)
	{
		register(artistsScreen, screen);
	}

	public static ToggleListener getArtistsScreen()
	{
		return top(artistsScreen);
	}

	public static void setFoldersScreen(ToggleListener screen)
	{
		register(foldersScreen, screen);
	}

	public static ToggleListener getFoldersScreen()
	{
		return top(foldersScreen);
	}

	/** A page registers on top of its kind; its clear (null) takes it off, back to the one it covered. */
	private static void register(ArrayList<ToggleListener> screens, ToggleListener screen)
	{
		// A null pops whatever is on top, so pages must clear in reverse order of registering. A
		// null on an empty list is ignored, and registering one page twice stacks it twice.
		if (screen != null)
			screens.add(screen);
		else if (!screens.isEmpty())
			screens.remove(screens.size() - 1);
	}

	private static ToggleListener top(ArrayList<ToggleListener> screens)
	{
		// Null when no page of this kind is registered.
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	/**
	 * The app has no drawer; nothing registers one, so callers always skip it.
	 */
	public static SlidingDrawer getDrawer()
	{
		return null;
	}

	/**
	 * PlayerCommands is static only and has no instance to register, so callers always skip it.
	 */
	public static PlayerCommands getPlayerCommands()
	{
		return null;
	}

	/**
	 * Goes back to the player: closes the open content activity and shows the player page.
	 */
	public static void openPlayerPage(Object page)
	{
		if (getLibraryScreen() != null)
		{
			// finish() does not clear the slot; it stays set until the activity clears it itself.
			getLibraryScreen().finish();
		}
		// With no main activity registered, only the finish above happens.
		if (showcaseActivity != null)
		{
			// Brings the player back over every library screen that is open, not only the top one.
			showcaseActivity.startActivity(new Intent(showcaseActivity, ShowcaseActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			showcaseActivity.setPage(1);
		}
	}

	/**
	 * After this every getter returns null until screens register again.
	 */
	public static void close()
	{
		showcaseActivity = null;
		allContent = null;
		artistContent = null;
		albumContent = null;
		folderContent = null;
		controller = null;
		playlistPage = null;
		settingsFragment = null;
		settingsPage = null;
		turntablesPage = null;
		vinylPage = null;
		volumePage = null;
		songsScreen.clear();
		albumsScreen.clear();
		artistsScreen.clear();
		foldersScreen.clear();
	}
}
