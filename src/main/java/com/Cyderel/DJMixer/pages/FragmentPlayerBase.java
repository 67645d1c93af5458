/*
 * Drives the player page: it inflates the player layout, wires the buttons, toggles, music bar,
 * cover and label area to itself, and registers as the global mixer controller and as a listener
 * for service state, track info and position events. Service callbacks flow into
 * updatePlayerState, setSongInfo and setPosition, which update the play button, labels, music bar
 * and album cover. Clicks flow out either as player actions through PlayerCommands or as page
 * changes on the hosting ShowcaseActivity. playerState, songInfo and lastAlbumName persist between
 * calls; onCreateView resets them and onDestroyView undoes the registrations made in initViews.
 * Subclasses hook in through getLayoutId, onSettingChanged, redrawTurntable and the overridable
 * update methods.
 */
package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.Views.CircleButton.CircleButton;
import com.Cyderel.DJMixer.Views.SeekBars.MusicBar;
import com.Cyderel.DJMixer.Views.popup.ActionDispatcher;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.adapters2.ItemLongClickListener;
import com.Cyderel.DJMixer.adapters2.MixerController;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.OptionListDialog;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.PositionListener;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.library.ServiceStateListener;
import com.Cyderel.DJMixer.library.SongCoverTask;
import com.Cyderel.DJMixer.library.TrackInfoListener;
import com.Cyderel.DJMixer.model.Direction;
import com.Cyderel.DJMixer.model.SleepTimer;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.model.ZoomLevel;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public abstract class FragmentPlayerBase extends Fragment
        implements View.OnClickListener,
        View.OnTouchListener,
        ToggleListener,
        MixerController,
        ItemLongClickListener,
        ServiceStateListener,
        TrackInfoListener,
        PositionListener {

    /**
     * Set in onCreateView before initViews runs; every view this class uses is looked up under it.
     */
    protected View rootView;
    protected SongInfo songInfo;
    /**
     * The last state reported by the service, NotAssigned until the first report. onClick reads it
     * to choose between sending PAUSE and PLAY.
     */
    protected TrackState playerState;
    protected MusicBar musicBar;
    private ActionDispatcher menu;
    /**
     * The trimmed album name whose cover is currently shown, or empty when the placeholder is
     * shown. updateAlbumCover compares against it to skip reloading the same album.
     */
    protected String lastAlbumName = "";
    protected Button playButton,
            forwardButton,
            rewindButton,
            prevButton,
            nextButton;
    protected ImageView albumCover;
    protected CircleButton menuButton;
    protected TextView artistLabel,
            trackLabel,
            albumLabel;
    /**
     * Set by the rewind and forward clicks and otherwise left as it is. Subclasses read it when
     * choosing what to show for the next song.
     */
    protected Direction direction = Direction.Forward;
    protected ToggleButton shuffleToggle, repeatToggle;
    /**
     * Captured in onCreateView. It supplies the theme for the play button drawables and is cast to
     * ShowcaseActivity for page navigation.
     */
    protected Activity activity;

    public FragmentPlayerBase() {
    }

    /**
     * The whole body shares one try block. If a required view is missing, the call on the null
     * result throws, and the remaining steps, including the event registrations, are skipped; only
     * a log entry is left.
     */
    private void initViews() {
        try {
            // Registers this fragment as the global controller. onDestroyView() clears it again, and getDeck()
            // is read through it.
            LibraryIndex.setController(this);
            musicBar = (MusicBar) rootView.findViewById(R.id.music_bar);
            musicBar.setPositionChangeListener(this);
            albumCover = (ImageView) rootView.findViewById(R.id.img_album_cover);
            albumCover.setOnClickListener(this);
            playButton = (Button) rootView.findViewById(R.id.key_play);
            playButton.setOnClickListener(this);
            forwardButton = (Button) rootView.findViewById(R.id.key_fwd);
            // Forward and rewind get both a touch and a click listener. onTouch returns false, so
            // the click still fires.
            forwardButton.setOnTouchListener(this);
            forwardButton.setOnClickListener(this);
            rewindButton = (Button) rootView.findViewById(R.id.key_rwd);
            rewindButton.setOnTouchListener(this);
            rewindButton.setOnClickListener(this);
            prevButton = (Button) rootView.findViewById(R.id.key_prev);
            prevButton.setOnClickListener(this);
            nextButton = (Button) rootView.findViewById(R.id.key_next);
            nextButton.setOnClickListener(this);
            shuffleToggle = (ToggleButton) rootView.findViewById(R.id.tgl_shuffle);
            shuffleToggle.setOnClickListener(this);
            repeatToggle = (ToggleButton) rootView.findViewById(R.id.tgl_repeat);
            repeatToggle.setOnClickListener(this);
            artistLabel = (TextView) rootView.findViewById(R.id.labelArtist);
            trackLabel = (TextView) rootView.findViewById(R.id.labelTrack);
            albumLabel = (TextView) rootView.findViewById(R.id.labelAlbum);
            rootView.findViewById(R.id.label_layout).setOnClickListener(this);
            menuButton = (CircleButton) rootView.findViewById(R.id.btn_menu);
            // The menu button is the only view here that is allowed to be absent from the layout.
            if (menuButton != null) {
                menuButton.setOnClickListener(this);
            }
            // The popup is built against this fragment. updateMenuItems later reads its items 1
            // and 2.
            menu = new PlayerMenu(this, rootView.getContext());
            // Raises the play button above overlapping siblings in its parent so that it draws on
            // top.
            playButton.bringToFront();
            // Registration happens last, so events arrive only after all views exist. onDestroyView()
            // unregisters all three.
            ServiceEvents.serviceStateNotifier.register(this);
            ServiceEvents.positionNotifier.register(this);
            ServiceEvents.trackInfoNotifier.register(this);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    /**
     * Steps through ZoomLevel in declaration order and wraps at the end: ordinal n becomes n + 1,
     * and the last ordinal (length - 1) goes back to 0. Nothing is saved here; updateZoomLevel
     * stores the result.
     */
    private ZoomLevel nextZoomLevel() {
        ZoomLevel level = UserSettings.getZoomLevel();
        if (level.ordinal() < ZoomLevel.values().length - 1) {
            level = ZoomLevel.values()[level.ordinal() + 1];
        } else {
            level = ZoomLevel.values()[0];
        }
        return level;
    }

    /**
     * Opens a list built from the sleep timing resources and passes in the currently saved timing.
     * The pick goes to SleepTimerPickListener, which applies Disabled directly and opens a second
     * dialog for any other choice.
     */
    void showSleepTimerDialog() {
        SleepTimer sleepTiming = UserSettings.getSleepTiming();
        OptionListDialog dialog = OptionListDialog.newFromResourceWithIcon(
                R.string.pref_sleep_timings,
                R.array.pref_sleep_timings_entries, sleepTiming,
                R.attr.attrDialogHeaderIconSleepTimer);
        dialog.setItemClickListener(new SleepTimerPickListener(this));
        dialog.show(getChildFragmentManager(), "scheduleSleepTimer");
    }

    /**
     * With setUI true, only the toggle is set; this path is used when syncing from settings. With
     * false, the value is also sent to the player and saved; this path is used after a user tap.
     */
    private void setShuffle(boolean newState, boolean setUI) {
        if (!setUI) {
            PlayerCommands.setShuffle(newState);
            UserSettings.setShuffle(newState);
        }
        shuffleToggle.setChecked(newState);
    }

    /**
     * Works the same as setShuffle, with repeat mapped to continuous playback in both the player
     * command and the saved setting.
     */
    private void setRepeat(boolean newState, boolean setUI) {
        if (!setUI) {
            PlayerCommands.setContinuous(newState);
            UserSettings.setContinuous(newState);
        }
        repeatToggle.setChecked(newState);
    }

    /**
     * Inflated by onCreateView; subclasses may return a different layout.
     */
    public int getLayoutId() {
        return R.layout.fragment_player;
    }

    /**
     * Saves the next zoom level in the cycle. Applying it to views is left to overrides.
     */
    protected void updateZoomLevel() {
        UserSettings.setZoomLevel(nextZoomLevel());
    }

    /**
     * Hook called after a long-press seek; it does nothing in this class.
     */
    public void onSettingChanged() {
    }

    @Override
    public void redrawTurntable() {

    }

    /**
     * Rebuilds two popup entries just before they are shown. Item 1 reads zoom out when the saved
     * level is ZoomHigh and zoom in otherwise, and uses the _xx icon variants under the
     * IvoryPurple theme. Item 2 is toggled when the sleep timing is anything but Disabled. An item
     * that comes back null is skipped.
     */
    public void updateMenuItems() {
        try {
            ActionItem zoomItem = menu.getItem(1);
            if (zoomItem != null) {
                LibraryIndex.getController().getDeck();
                ZoomLevel mode = UserSettings.getZoomLevel();
                if (mode == ZoomLevel.ZoomHigh) {
                    zoomItem.setTitle(getResources().getString(R.string.action_zoom_out));
                    int drawable = UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_minimize_xx : R.drawable.ic_list_minimize;
                    zoomItem.setIcon(ResourcesCompat.getDrawable(getResources(),
                            drawable
                            , null
                    ));
                } else {
                    zoomItem.setTitle(getResources().getString(R.string.action_zoom_in));
                    int drawable = UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_maximize_xx : R.drawable.ic_list_maximize;
                    zoomItem.setIcon(ResourcesCompat.getDrawable(getResources(),
                            drawable
                            , null
                    ));
                }
            }
            ActionItem sleepTimer = menu.getItem(2);
            if (sleepTimer != null) {
                boolean toggled = UserSettings.getSleepTiming() == SleepTimer.Disabled ? false : true;
                sleepTimer.setToggled(toggled);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    /**
     * Re-syncs the shuffle and repeat toggles from saved settings. onToggled does not read its
     * argument.
     */
    public void refreshPlayback() {
        onToggled(false);
    }

    @Override
    public SongInfo getCurrentSong() {
        return songInfo;
    }

    /**
     * Reloads the album cover of the current song
     */
    @Override
    public void reloadAlbumCover() {
        try {
            // updateAlbumCover acts only when the album name differs from lastAlbumName. If the
            // current song's album is already the one recorded, this call changes nothing.
            updateAlbumCover(songInfo);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public TrackState getDeck() {
        // The state last reported by the service, which other code reads through the controller
        // registered in initViews.
        return playerState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation happens before the try, so rootView is returned even if the setup below fails.
        rootView = inflater.inflate(getLayoutId(), container, false);
        try {
            activity = getActivity();
            // Clears the current song, its album and sets NotAssigned, so the first real song
            // always counts as changed and loads its cover into the new view.
            setCurrentSong(null);
            lastAlbumName = "";
            playerState = TrackState.NotAssigned;
            initViews();
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
        return rootView;
    }

    @Override
    public void start() {
        try {
            if (musicBar != null) {
                musicBar.start();
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        try {
            // The item position is passed straight through as the seek target.
            PlayerCommands.seekTo(position);
            onSettingChanged();
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Syncs the toggles once the view hierarchy exists.
        refreshPlayback();
    }

    /**
     * Sets the current song
     *
     * @param newSong song to set as current
     **/
    public void setSongInfo(SongInfo newSong) {
        try {
            // isChanged starts true, so with no current song any non-null song counts as new.
            // Otherwise only a different id counts: receiving the same id twice makes the second
            // call a no-op.
            boolean isChanged = true;
            if (newSong == null) {
                // A null song only clears the field. The labels, bar duration and cover keep their
                // previous values.
                setCurrentSong(null);
            } else {
                // check if the song is different
                if (songInfo != null)
                    isChanged = songInfo.getId() != newSong.getId();
                if (isChanged) {
                    setCurrentSong(newSong);
                    if (artistLabel != null)
                        artistLabel.setText(newSong.getArtist());
                    if (trackLabel != null)
                        trackLabel.setText(newSong.getTitle());
                    if (albumLabel != null)
                        albumLabel.setText(newSong.getAlbum());
                    if (musicBar != null) {
                        musicBar.setDuration(newSong.getDuration());
                    }
                    // The cover loads last, after the song and labels are updated.
                    updateAlbumCover(newSong);
                }
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onServiceState(TrackState state) {
        // Service state events are handled the same way as a direct state update.
        updatePlayerState(state);
    }

    protected void updatePlayButton(boolean fired) {
        updatePlayButton(fired, false);
    }

    /**
     * fired selects a stop drawable, and focused picks its fired variant; otherwise the play
     * drawable is used. For example, updatePlayerState(Playing) passes (true, true) and gets
     * attrKeyStopFired.
     */
    protected void updatePlayButton(boolean fired, boolean focused) {
        activity.getResources();
        Resources.Theme theme = activity.getTheme();
        Drawable background = !fired ? CoverImageUtils.getThemeDrawable(theme, R.attr.attrKeyPlay) : CoverImageUtils.getThemeDrawable(theme, focused ? R.attr.attrKeyStopFired : R.attr.attrKeyStop);
        // Detaches the old drawable's callback so it no longer points at the button once it is
        // replaced.
        if (playButton.getBackground() != null)
            playButton.getBackground().setCallback(null);
        CoverImageUtils.setViewBackground(playButton, background);
    }

    @Override
    public void stop() {
        try {
            // The bar receives the current state along with the stop request.
            if (musicBar != null)
                musicBar.stop(playerState);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    /**
     * Sets the position of the track
     *
     * @param position new position
     **/
    public void setPosition(int position) {
        try {
            if (musicBar != null)
                musicBar.setPosition(position);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onTrackInfo(SongInfo song) {
        setSongInfo(song);
    }

    public void updatePlayerState(TrackState state) {
        try {
            // The state is stored before branching, so states other than Playing, Paused and
            // Stopped still update playerState while leaving the button and bar unchanged.
            playerState = state;
            // update play button
            if (state == TrackState.Playing) {
                if (musicBar != null)
                    musicBar.play();
                updatePlayButton(true, true);
            } else if (state == TrackState.Paused || state == TrackState.Stopped) {
                if (musicBar != null)
                    musicBar.pause();
                updatePlayButton(false);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onToggled(boolean toggled) {
        try {
            // only load in order to get the settings values
            setShuffle(UserSettings.getShuffle(), true);
            setRepeat(UserSettings.getContinuous(), true);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onPosition(int position) {
        setPosition(position);
    }

    public void setCurrentSong(SongInfo song) {
        songInfo = song;
    }

    /**
     * The album key is empty when covers are disabled, info is null or the album has no name;
     * otherwise it is the trimmed name. Nothing happens when the key equals lastAlbumName: for
     * example, "Live " followed by "Live" keeps the cover. A non-empty key starts a cached
     * SongCoverTask with the empty-cover drawable as its placeholder. An empty key clears the
     * image, shows the placeholder and clears the shared cover bitmap.
     */
    protected void updateAlbumCover(SongInfo info) {
        String album = "";
        if (UserSettings.getAlbumCovers() && info != null) {
            String name = info.getAlbum();
            if (name != null)
                album = name.trim();
        }
        if (!album.equals(lastAlbumName)) {
            if (album != null && !album.isEmpty()) {
                SongCoverTask task = new SongCoverTask(App.getInstance().getContentResolver(), albumCover, CoverImageUtils.getCoverEmptyDrawable());
                task.setCacheEnabled(true);
                task.execute(info);
            } else {
                albumCover.setImageBitmap(null);
                albumCover.setImageDrawable(CoverImageUtils.getCoverEmptyDrawable());
                CoverImageUtils.setCoverBitmap(null);
            }
            // The key is recorded in both branches, so the same empty state is not cleared again
            // on the next call.
            lastAlbumName = album;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's normal click handling still
        // reaches onClick.
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_menu: {
                    // Items are refreshed right before the popup opens, so they reflect the
                    // current zoom, theme and sleep timer.
                    updateMenuItems();
                    menu.dispatchClick(menuButton);
                    break;
                }
                case R.id.tgl_shuffle: {
                    // The toggle has already flipped when the click arrives, so its new checked
                    // value is what gets sent and saved.
                    setShuffle(shuffleToggle.isChecked(), false);
                    break;
                }
                case R.id.tgl_repeat: {
                    setRepeat(repeatToggle.isChecked(), false);
                    break;
                }
                case R.id.key_play: {
                    // Only the Playing state sends PAUSE. Every other state, including
                    // NotAssigned, sends PLAY.
                    if (playerState == TrackState.Playing)
                        PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE");
                    else
                        PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAY");
                    break;
                }
                case R.id.key_rwd: {
                    // The direction is recorded before the track action is sent. Subclasses read
                    // it when the next song arrives.
                    direction = Direction.Backward;
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.PREV");
                }
                break;
                case R.id.key_fwd: {
                    direction = Direction.Forward;
                    PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
                }
                break;
                // Page navigation requires the host to be a ShowcaseActivity. Any other host
                // throws ClassCastException, which the catch logs.
                case R.id.key_prev: {
                    ((ShowcaseActivity) activity).previousPage();
                }
                break;
                case R.id.key_next: {
                    ((ShowcaseActivity) activity).nextPage();
                }
                break;
                // Both the cover and the label area jump to page 2.
                case R.id.img_album_cover:
                case R.id.label_layout: {
                    ((ShowcaseActivity) activity).setPage(2);
                }
                break;
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Unregistering first means no service event arrives while the views below are being
            // released.
            ServiceEvents.serviceStateNotifier.unregister(this);
            ServiceEvents.positionNotifier.unregister(this);
            ServiceEvents.trackInfoNotifier.unregister(this);
            if (albumCover != null) {
                albumCover.setImageBitmap(null);
            }
            if (musicBar != null) {
                musicBar.dispose();
            }
            if (menuButton != null) {
                menuButton.dispose();
            }
            // Clears the controller that was set in initViews.
            LibraryIndex.setController((MixerController) null);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
        // Called outside the try block, so the framework teardown runs even when cleanup fails.
        super.onDestroyView();
    }

}
