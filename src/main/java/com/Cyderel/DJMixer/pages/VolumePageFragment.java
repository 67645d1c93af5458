/*
 * Drives the volume page: a swipeable volume view plus toggles for mute, volume boost, equalizer
 * and bass boost. Each toggle goes through an apply method whose temporary flag sets the mode.
 * With false it writes UserSettings and the audio system or effect; with true it updates only the
 * on-screen controls, which is how onToggled redraws the page from stored settings. bindViews
 * reads the music stream's range and registers with LibraryIndex and for session id events, and
 * onDestroyView undoes both. A new session id re-checks which effect rows to show and refreshes
 * the EQ view.
 */
package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.EQView;
import com.Cyderel.DJMixer.Views.VolumeView;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.library.SessionIdListener;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.effects.BassBoostEffect;
import com.Cyderel.DJMixer.effects.EqualizerEffect;
import com.Cyderel.DJMixer.adapters2.SwipeListener;
import com.Cyderel.DJMixer.adapters2.ToggleListener;

public class VolumePageFragment extends Fragment
        implements View.OnClickListener, ToggleListener, SwipeListener, SessionIdListener {

    Activity activity;
    /**
     * The music stream maximum, read in bindViews; it is also the ceiling for boosting.
     */
    private int maxVolume;
    private int savedVolume;
    /**
     * 80 percent of maxVolume, truncated, and the level a boost is undone to when system volume
     * setup is on. Example: a max of 15 gives 12.
     */
    private int normalVolume;
    View rootView;
    private VolumeView volumeView;
    private ToggleButton muteToggle;
    private ToggleButton maxToggle;
    private ToggleButton eqToggle;

    private EQView eqView;
    private ToggleButton bassBoostToggle;

    /**
     * A swipe while muted unmutes for real and saves that, so moving the volume always clears
     * mute.
     */
    private void restoreMuteState() {
        boolean currentState = UserSettings.getVolumeMute();
        if (currentState) {
            applyMute(false, false);
        }
    }

    private void updateVisibility() {
        // Rows for effects that were not created become INVISIBLE rather than GONE, so they keep
        // their layout space.
        BassBoostEffect bb = App.getInstance().getBassBoostEffect();
        ((LinearLayout)rootView.findViewById(R.id.lay_bb)).setVisibility(bb.isCreated() ? View.VISIBLE : View.INVISIBLE);

        EqualizerEffect eq = App.getInstance().getEqualizerEffect();
        ((LinearLayout)rootView.findViewById(R.id.lay_eq)).setVisibility(eq.isCreated() ? View.VISIBLE : View.INVISIBLE);
    }

    private void applyMax(boolean maxSet, boolean temporary) {

        // Temporary calls only sync the toggle; neither the stream volume nor the stored setting
        // changes.
        if(!temporary) {
            AudioManager am = (AudioManager) activity.getSystemService(activity.AUDIO_SERVICE);

            if (maxSet) {

                // With system volume setup on, boosting jumps to the stream maximum; otherwise it
                // scales the current level.
                if (UserSettings.getSetUpSystemVolume()) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                } else {

                    int currentSystemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Example: with a max of 15, a current level of 8 gives 10, and 14 gives 17.5,
                    // which is capped at 15. The cast truncates.
                    int newVolume = (int) Math.min(currentSystemVolume * 1.25, maxVolume);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                }
            } else {

                if (UserSettings.getSetUpSystemVolume()) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, normalVolume, 0);
                } else {

                    int currentSystemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Undoing divides by 1.25 and truncates, so boosting then unboosting need not
                    // return to the start level: 7 goes up to 8, then down to 6.
                    int newVolume = (int) Math.max(currentSystemVolume / 1.25, 0);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                }
            }

            // Stored only after the stream volume call, so if that call throws, the saved boost
            // setting stays as it was.
            UserSettings.setVolumeBoost(maxSet);
        }

        maxToggle.setChecked(maxSet);
    }

    private void bindViews() {
        try {

            LibraryIndex.setVolumePage(this);

            AudioManager am = (AudioManager) activity.getSystemService(activity.AUDIO_SERVICE);
            savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            normalVolume = (int)(maxVolume * 0.8f);

            volumeView = (VolumeView) rootView.findViewById(R.id.volume);
            // Swipes on the volume view arrive in onSwipe.
            volumeView.setVolumeChangedListener(this);

            maxToggle = (ToggleButton) rootView.findViewById(R.id.tgl_max);
            maxToggle.setOnClickListener(this);
            muteToggle = (ToggleButton) rootView.findViewById(R.id.tgl_mute);
            muteToggle.setOnClickListener(this);

            eqToggle = (ToggleButton) rootView.findViewById(R.id.tgl_eq);
            eqToggle.setOnClickListener(this);
            bassBoostToggle = (ToggleButton) rootView.findViewById(R.id.tgl_bb);
            bassBoostToggle.setOnClickListener(this);

            eqView = (EQView) rootView.findViewById(R.id.eq_view);
            eqView.setFragmentManager(getActivity().getSupportFragmentManager());

            // Paired with the unregister in onDestroyView(); session changes refresh the effect rows.
            ServiceEvents.sessionIdNotifier.register(this);

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    private void applyMute(boolean muteSet, boolean temporary) {
        try {
            if(!temporary) {
                PlayerCommands.setMute(muteSet);
                UserSettings.setVolumeMute(muteSet);
            }

            // The mute toggle is checked when sound is on, so it is set to the inverse of muteSet;
            // onClick reads it inverted the same way.
            muteToggle.setChecked(!muteSet);
            volumeView.invalidate();

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    private void applyEq(boolean eqEnabled, boolean temporary) {
        try {
            if(!temporary) {
                UserSettings.setUseEq(eqEnabled);

                EqualizerEffect eq = App.getInstance().getEqualizerEffect();

                // Enabling restores the saved band levels. Disabling saves them first and then
                // sets the bands to middle, so a later enable brings back the earlier levels.
                if (eqEnabled) {
                    eq.restoreBandLevels();
                } else {
                    eq.saveBandLevels();
                    eq.setBandLevelsToMiddle();
                }
            }

            eqToggle.setChecked(eqEnabled);
            // The EQ view's enabled state follows the effect in both modes.
            eqView.setEnabled(eqEnabled);

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    private void applyBassBoost(boolean bassEnabled, boolean temporary) {
        try {
            if(!temporary) {
                UserSettings.setUseBassBoost(bassEnabled);

                App.getInstance().getBassBoostEffect().setEnabled(bassEnabled);
            }

            bassBoostToggle.setChecked(bassEnabled);
            eqView.setBassBoostEnabled(bassEnabled);

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated outside the try, so the view is returned even if binding fails.
        rootView = inflater.inflate(R.layout.page_volume, container, false);
        try {

            activity = getActivity();
            bindViews();

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
        return rootView;
    }

    public void refresh() {
        onToggled(false);
    }

    @Override
    public void onSwipe(View view, float progress, float delta) {
        try {

            // Clears mute first, then sends the swipe delta to the player and stores the absolute
            // progress.
            restoreMuteState();
            PlayerCommands.setVolume(delta);
            UserSettings.setVolume(progress);

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onSessionId(int sessionId) {
        refreshEffects(sessionId);
    }

    @Override
    public void onToggled(boolean temporary) {
        try {

            // Every apply call below passes true for temporary, so this only mirrors stored
            // settings onto the controls without touching audio or effects.
            volumeView.setVolume(UserSettings.getVolume());

            applyMax(UserSettings.getVolumeBoost(), true);

            applyMute(UserSettings.getVolumeMute(), true);

            applyEq(UserSettings.getUseEq(), true);
            applyBassBoost(UserSettings.getUseBassBoost(), true);

            updateVisibility();

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    public void refreshEffects(int sessionId) {
        try {

            updateVisibility();

            // eqView can be null if bindViews failed before reaching it.
            if(eqView != null) eqView.refresh();

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    @Override
    public void onClick(View buttonView) {

        boolean checked = false;
        try {

            // Toggle states are read after the ToggleButton has flipped itself; mute is inverted
            // because its checked state means sound is on.
            switch (buttonView.getId()) {
                case R.id.tgl_mute: {
                    checked = !muteToggle.isChecked();
                    applyMute(checked, false);
                    break;
                }
                case R.id.tgl_max: {
                    checked = maxToggle.isChecked();
                    applyMax(checked, false);
                    break;
                }
                case R.id.tgl_eq: {
                    checked = eqToggle.isChecked();
                    applyEq(checked, false);
                    break;
                }
                case R.id.tgl_bb: {
                    checked = bassBoostToggle.isChecked();
                    applyBassBoost(checked, false);
                    break;
                }
            }

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {

            // Unregistered first, so no session callback reaches views that are being released.
            ServiceEvents.sessionIdNotifier.unregister(this);

            if(volumeView != null) {
                volumeView.release();
            }

            // Cleared after the volume view is released; super runs even if any step throws.
            LibraryIndex.setVolumePage((VolumePageFragment) null);

        } catch (Exception ex) {
            AppLog.logException("PageVolume", ex);
        }
        super.onDestroyView();
    }
}
