/*
 * Extends the base player page with a turntable view, forwarding song, position, play state, start
 * and stop to it as well as to the base views. start, stop, setPosition, updateZoomLevel and
 * onCreateView run the base version first and then the turntable step. onClick and onDestroyView
 * do their turntable work first and call the base version last. setSongInfo and updatePlayerState
 * repeat the base logic with turntable steps added instead of calling super. When a different song
 * arrives, the vinyl disc and label are resolved from the direction set by the last rewind or
 * forward click; onStop saves their ids through AutoSettings.
 */
package com.Cyderel.DJMixer.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.Views.Turntable.TurntableView;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.TurntableRegistry;
import com.Cyderel.DJMixer.playback.LabelResolver;
import com.Cyderel.DJMixer.playback.DiscResolver;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.model.Direction;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.state.TurntableState;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class PlayerFragment extends FragmentPlayerBase
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Null when the layout has no turntable view; most methods below check for that.
     */
    protected TurntableView turntable;

    public PlayerFragment() {
    }

    /**
     * Applies the saved turntable model, looked up through TurntableRegistry, and the saved zoom
     * level. It runs after the base onCreateView, so rootView already exists.
     */
    private void setupTurntable() {
        try {
            turntable = (TurntableView) rootView.findViewById(R.id.turntable);
            if (turntable != null) {
                turntable.setTurntableInfo(TurntableRegistry.findTurntable(UserSettings.getTurntableType()));
                turntable.setZoomLevel(UserSettings.getZoomLevel());
                turntable.setOnClickListener(this);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player;
    }

    /**
     * Derives the next disc from the current one: Forward uses resolveDisc and Backward uses
     * resolveAltDisc. It is called only when setSongInfo sees a different song.
     */
    public void updateVinylDisc() {
        try {
            if (turntable != null) {
                RecordState disc = turntable.getVinylDiscInfo();
                disc = direction == Direction.Forward ? DiscResolver.resolveDisc(disc)
                        : DiscResolver.resolveAltDisc(disc);
                turntable.setVinylDiscInfo(disc);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    public void updateVinylLabel() {
        try {
            if (turntable != null) {
                DeckState label = turntable.getVinylLabelInfo();
                // The label uses the same direction rule as the disc, through LabelResolver
                // instead of DiscResolver.
                label = direction == Direction.Forward ? LabelResolver.resolveLabel(label)
                        : LabelResolver.resolveAltLabel(label);
                turntable.setVinylLabelInfo(label);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    protected void updateZoomLevel() {
        try {
            // The base call saves the next level first, so reading it back afterwards gives the
            // new level.
            super.updateZoomLevel();
            if (turntable != null) {
                turntable.setZoomLevel(UserSettings.getZoomLevel());
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void onSettingChanged() {
    }

    @Override
    public void redrawTurntable() {
        if (turntable != null) {
            // Forces the turntable view to redraw.
            turntable.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base call inflates the layout, resets state and wires the shared views. The
        // turntable setup and background need rootView, so they come after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupTurntable();
        CoverImageUtils.applyBackground(activity, rootView);
        return view;
    }

    @Override
    public void start() {
        super.start();
        try {
            if (turntable != null)
                turntable.start();
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    /**
     * Sets the current song
     *
     * @param newSong song to set as current
     **/
    @Override
    public void setSongInfo(SongInfo newSong) {
        // Uses the same change test as the base class: the first song, or a different id. On a
        // change it also gives the turntable the new duration as its maximum time and picks a new
        // disc and label. For example, after a rewind tap, direction is Backward, and the next
        // different song gets resolveAltDisc and resolveAltLabel.
        try {
            boolean isChanged = true;
            if (newSong == null) {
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
                    if (turntable != null) {
                        turntable.setMaxTimeLength(newSong.getDuration());
                        updateVinylDisc();
                        updateVinylLabel();
                    }
                    updateAlbumCover(newSong);
                }
            }
            // This runs on every call, including null and a repeat of the same song, so the
            // turntable always holds the latest song passed in even when the labels are untouched.
            if (turntable != null)
                turntable.setSongInfo(newSong);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void setTurntableState(TurntableState player) {
        try {
            // The model is saved before it is applied, so setupTurntable picks the same one the
            // next time the view is created.
            UserSettings.setTurntableType(player.getModel());
            if (turntable != null)
                turntable.setTurntableInfo(player);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void setVinylDiscInfo(RecordState disc) {
        // The disc is set as given, without direction resolution.
        try {
            if (turntable != null) {
                turntable.setVinylDiscInfo(disc);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void setVinylLabelInfo(DeckState label) {
        try {
            if (turntable != null) {
                turntable.setVinylLabelInfo(label);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void stop() {
        super.stop();
        try {
            if (turntable != null)
                turntable.stop();
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    /**
     * Sets the position of the track
     *
     * @param position new position
     **/
    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        try {
            if (turntable != null) {
                turntable.setCurrentTimePosition(position);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void updatePlayerState(TrackState state) {
        try {
            // super is not called, so the state is recorded here. Unlike the base class, Waiting
            // also counts as playing: the turntable spins and the stop drawable is shown.
            playerState = state;
            // update play button
            if (state == TrackState.Playing || state == TrackState.Waiting) {
                if (turntable != null)
                    turntable.play();
                if (musicBar != null)
                    musicBar.play();
                updatePlayButton(true, true);
            } else if (state == TrackState.Paused || state == TrackState.Stopped) {
                if (turntable != null)
                    turntable.stopPlaying();
                if (musicBar != null)
                    musicBar.pause();
                updatePlayButton(false);
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
    }

    @Override
    public void onStop() {
        // Saves the current disc value and label id before the base onStop. A null disc or label
        // is skipped.
        if (turntable != null) {
            RecordState disc = turntable.getVinylDiscInfo();
            if (disc != null)
                AutoSettings.setVinylDiscId(disc.getValue());
            DeckState label = turntable.getVinylLabelInfo();
            if (label != null)
                AutoSettings.setVinylLabelId(label.getLabelId());
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.key_play: {
                    // Reads the state before super.onClick sends the action. Playing maps to Stop
                    // and anything else to Play, matching the PAUSE or PLAY that the base class
                    // sends.
                    PlayState playstate = playerState == TrackState.Playing ? PlayState.Stop : PlayState.Play;
                    turntable.setReelMode(playstate);
                }
                break;
                case R.id.key_rwd:
                case R.id.key_fwd: {
                    // Skipping tracks while playing stops the reel; when not playing, nothing
                    // changes here.
                    if (playerState == TrackState.Playing) {
                        turntable.setReelMode(PlayState.Stop);
                    }
                }
                break;
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
        // Called outside the try block, so the base action is always sent, even when the reel step
        // throws.
        super.onClick(v);
    }

    @Override
    public void onDestroyView() {
        try {
            // The turntable is disposed and the background and view tree are released before the
            // base class unregisters its listeners and frees its own views.
            if (turntable != null) {
                turntable.dispose();
            }
            CoverImageUtils.clearBackground(rootView);
            CoverImageUtils.recycleViewTree(rootView);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayer", ex);
        }
        super.onDestroyView();
    }

}
