package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.adapters.SongAdapter;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.model.CopyDepth;
import com.Cyderel.DJMixer.playback.PlaybackCache;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.ListScrollUtils;

/**
 * The track list fragment displays and allows to select available tracks.
 */
public class SongsPage extends ListedPage implements View.OnClickListener, AdapterView.OnItemClickListener, ToggleListener, ItemClickListener {
	ContentScope pageMode;
	int entityId;
	String folderPath;
	SongList loadedSongs;
	ListView songList;
	View waitingView;
	
	private View rootView;
	private Button playAllButton;
	private Button addAllButton;
	private Activity activity;
	
	private static final String TAG = "PageSongs";
	
	/**
	 * Gets the mode and optionally instance identifier from arguments
	 */
	private void loadArguments(){
		//default mode
		pageMode = ContentScope.FullContent;
		
		//get mode from the arguments
		Bundle args = getArguments();
		// Without arguments the page stays in full content mode with entityId 0 and folderPath
		// null; with arguments a missing mode entry keeps full content mode.
		if (args != null)
		{
			//use passed entity id
			entityId = args.getInt("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", -1);
			
			//use mode from the arguments
			if (args.containsKey("com.Cyderel.DJMixer.KEY_PAGE_MODE"))
				pageMode = (ContentScope)args.getSerializable("com.Cyderel.DJMixer.KEY_PAGE_MODE");
			
			//optionally folder path
			folderPath = args.getString("com.Cyderel.DJMixer.KEY_FOLDER_PATH", "");
		}
	}
	
	/**
	 * Inspects view layout from XML file, defines GUI controls and click listeners.
	 */
	private void setupViews(){
		// Every lookup below throws on a missing view id; the catch keeps inflation alive but
		// leaves the later fields null, so later handlers fail into their own catch blocks.
		try	{
			super.bindViews(rootView);
			
			//ABC listing only in full content mode and when enabled in settings
			super.setListVisible(pageMode == ContentScope.FullContent && UserSettings.getAbcListing());
			
			//prepare list with tracks, hidden until loaded
			songList = (ListView)rootView.findViewById(R.id.list);
			songList.setOnItemClickListener(this);
			// The list and waiting view start hidden; SongLoadTask shows the spinner before
			// loading and reveals the list only after its adapter is set.
			songList.setVisibility(View.INVISIBLE);
			
			//configure button to play all tracks
			playAllButton = (Button)rootView.findViewById(R.id.btn_play_all);
			playAllButton.setOnClickListener(this);
			
			//configure button to add all tracks to active playlist
			addAllButton = (Button)rootView.findViewById(R.id.btn_add_all);
			addAllButton.setOnClickListener(this);
			
			//view shown while loading
			waitingView = rootView.findViewById(R.id.waiting);
			waitingView.setVisibility(View.INVISIBLE);
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
			}
	}
	
	/**
	 * Loads the specified song into playlist
	 * @param track The song to be loaded.
	 */
	private void playSong(SongInfo track)
	{
		//insert song on top of playlist to play it immediately
		addToPlaylist(track.copy(), true);
		
		//switch back to player page
		LibraryIndex.openPlayerPage(null);
	}
	
	/**
	 * Loads the track into playlist to wait for playback
	 * @param data The track to be queued.
	 * @param insertOnTop True if track should be immediately before the current position in playlist.
	 */
	private void addToPlaylist(SongInfo data, boolean insertOnTop)
	{		
		if (data != null)
		{
			//add entity to playlist
			PlaylistManager.addSong(data, insertOnTop);
					
			//notify player
	        if (insertOnTop)
	        {
	        	// Only top insertion notifies the player, since it changes what plays next;
	        	// appended songs are left for the playlist to reach in order.
	        	PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_UPDATED");
	        }

			//update playlist captions
	        if (LibraryIndex.getPlaylistPage() != null)
	        	{
	        		// The playlist page is registered only while it exists, so a null means there
	        		// is nothing on screen to refresh.
	        		LibraryIndex.getPlaylistPage().refresh();
	        	}
		}
	}
	
	/**
	 * Loads the tracks into playlist to wait for playback
	 * @param data The tracks to be queued.
	 * @param insertOnTop True if tracks should be immediately before the current position in playlist.
	 */
	private void addEntityToPlaylist(SongList data, boolean insertOnTop)
	{		
		if (data != null)
		{
			//add entity to playlist
			PlaylistManager.addAllSongs(data, insertOnTop);
					
			//notify player
	        if (insertOnTop)
	        	PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_UPDATED");
	        
			//update playlist captions
	        if (LibraryIndex.getPlaylistPage() != null)
        		LibraryIndex.getPlaylistPage().refresh();
		}
	}
	
	/**
	 * Adds the specified song to playlist
	 * @param track The song to be loaded.
	 */
	private void queueSong(SongInfo track)
	{
		//queue song
		addToPlaylist(track.copy(), false);
			
		//show short message that track was added to playlist
		String text = String.format(getString(R.string.song_added), track.getTitle());
        // The application context is used so the toast does not hold on to this activity; activity
        // is null if onCreateView failed before it was set.
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();	
	}
		
	/**
	 * Creates new view of songs list page.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//load XML page
		rootView = inflater.inflate(R.layout.page_songs, container, false);
		LibraryIndex.setSongsScreen(this);
				
		try {
			//remember context
			activity = getActivity();
			
			//load arguments for this page
			loadArguments();
			
			//assign GUI controls
			setupViews();
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
		}
		
		return rootView;
	}
	
	/**
	 * Loads the songs if they are not loaded yet.
	 */
	public void reload() {
		// Passing false loads songs only when no adapter is set yet, so returning to the page
		// reuses the loaded list.
		onToggled(false);
	}
	
	/**
	 * Invoked from the adapter for an item; queues the song at the given position.
	 * @param view The view of the item.
	 * @param position The position of the item.
	 */
	@Override
	public void onItemButtonClick(View view, int position)
	{
		// Position comes from the adapter callback and is read through songList's adapter; a
		// position out of range throws and is only logged.
		try	{
			//get song at current position
			SongInfo track = (SongInfo)songList.getAdapter().getItem(position);
			
			//verify track
			if (track != null)
			{
				//queue track
				queueSong(track);
			}
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
		}
	}
	
	/**
	 * Loading starts once the view exists because the task writes into songList and waitingView.
	 */
	@Override
	public void onViewCreated(View caller, Bundle data)
	{
		reload();
	}
	
	/**
	 * Enables or disabled additional control buttons.
	 */
	public void updateButtons()
	{
		//obtain list view and its adapter
		try
		{
			//count listed songs
			int count = 0;
			ListAdapter adapter = songList.getAdapter();
			if (adapter != null)
				count = adapter.getCount();
			
			//enable or disable buttons
			playAllButton.setEnabled(count != 0);
			// Adding everything to the playlist is offered only for an artist, album or folder
			// subset; in full content mode the button is disabled and hidden.
			addAllButton.setEnabled(!(count == 0 || pageMode == ContentScope.FullContent));
			addAllButton.setVisibility(pageMode == ContentScope.FullContent ? View.GONE : View.VISIBLE);
			
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
			}
	}
	
	@Override
	/**
	 * Moves currently played item of displayed list view.
	 * @param selectedRow row index to select
	 */
	public void onRowSelected(int selectedRow)
	{
		// setSelection on a row beyond the list is left to the ListView; errors are only logged.
		try
		{
			songList.setSelection(selectedRow);
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
			}
	}
	
	@Override
	public void onToggled(boolean force)
	{
		// Forcing reloads even with an adapter present, replacing the list contents.
		try
		{
			//load songs if adapter is not set yet
			if (songList.getAdapter() == null || force)
			{
				//execute task to load songs
				SongLoadTask loadingTask = new SongLoadTask(SongsPage.this, activity.getContentResolver(), rootView.getContext());
				// Full content mode reuses the cached active queue; the other modes pass null so
				// the task queries the media library. Any other mode starts no task.
				if (pageMode == ContentScope.FullContent)
					loadingTask.execute(new SongList[]{PlaybackCache.getActiveQueue()});
				else if (pageMode == ContentScope.ContentByArtist || 
						pageMode == ContentScope.ContentByAlbum || 
						pageMode == ContentScope.ContentByFolder)
					loadingTask.execute(new SongList[]{null});
			}
			
			//update buttons
			updateButtons();
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
			}
	}
	
	/**
	 * Invoked when user taps on any of the buttons of this page.
	 */
	@Override
	public void onClick(View v)
	{
		//check which button was pressed
		try
		{
			switch (v.getId())
			{
				//copy all tracks and put them on top of playlist to play them
				case R.id.btn_play_all:
					// loadedSongs is set by the loading task, so both buttons do nothing until a load
					// has finished.
					if (loadedSongs != null)
					{
						// A deep copy is queued so later playlist changes never alter the list
						// shown on this page.
						addEntityToPlaylist(loadedSongs.copy(CopyDepth.DEEP), true);

						//switch back to player page
						LibraryIndex.openPlayerPage(null);
					}
					break;
				//obtain all tracks and add them sequentially to playlist
				case R.id.btn_add_all:
					if (loadedSongs != null)
					{
						addEntityToPlaylist(loadedSongs.copy(CopyDepth.DEEP), false);

						//show short message that tracks were added to playlist
						Toast.makeText(activity.getApplicationContext(), getString(R.string.all_tracks_added), Toast.LENGTH_LONG).show();	
					}
					break;
				default:
					break;
			}
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
			}
	}
	
	/**
	 * Invoked when user taps on one of the list view's rows.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		//perform default handling as well
		super.onItemClick(parent, view, position, id);
		
		//check if current adapter is SongAdapter
		if (parent != null)
		{
			try
			{
				// Only rows from a SongAdapter are played; taps through other adapters get only
				// the default handling above.
				if (parent.getAdapter() instanceof SongAdapter)
				{
					//get song from list by its position
					SongInfo selectedSong = (SongInfo)parent.getItemAtPosition(position);
					
					//play the selected song
					playSong(selectedSong);
				}
			} catch (Exception ex) {
				AppLog.logException(TAG, ex);
				}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The scroll position is keyed by page tag, mode and entity id, so each artist or album
		// listing keeps its own position.
		try
		{
			//save the scroll position
			ListScrollUtils.saveScrollPositionFor(songList, TAG, pageMode, entityId);
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
			}
	}
	
	@Override
	public void onDestroyView()
	{
		//release all items referenced from adapter to avoid memory leak
		try
		{
			// Adapter items and cover bitmaps are released before the superclass call, while
			// songList is still attached.
			AdapterReleaser.releaseAdapter(songList);
			CoverImageUtils.recycleViewTree(songList);
		} catch (Exception ex) {
			AppLog.logException(TAG, ex);
			}
		LibraryIndex.setSongsScreen(null);
		super.onDestroyView();
	}

	
}
