/*
 * Builds an equalizer panel from the app-wide effects: one vertical seek bar per band of the
 * shared Equalizer, a bass boost bar, a preset label that opens a choice dialog, and a reset
 * button. Each constructor inflates the layout, binds child views and calls refresh, which creates
 * the band bars only once the equalizer effect is created and enabled and never rebuilds them
 * afterwards. Moving any bar writes the new level to the live effect and to UserSettings straight
 * away. Errors in setup, clicks and seek changes are logged through AppLog instead of being
 * thrown.
 */
package com.Cyderel.DJMixer.Views;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.SeekBars.EqualizerBandSeekBar;
import com.Cyderel.DJMixer.Views.SeekBars.VerticalSeekBar;
import com.Cyderel.DJMixer.dialog.OptionListDialog;
import com.Cyderel.DJMixer.effects.BassBoostEffect;
import com.Cyderel.DJMixer.effects.EqualizerEffect;
import com.Cyderel.DJMixer.util.DimensionUtils;
import com.Cyderel.DJMixer.util.MathUtils;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.adapters2.Disposable;

import java.util.ArrayList;

public class EQView extends LinearLayout implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, Disposable {

    private LinearLayout bandContainer;
    private Button resetButton;
    private VerticalSeekBar bassBoostSeekBar;
    TextView presetText;
    private FragmentManager fragmentManager;
    /**
     * Band level range reported by the equalizer, in millibels; progress 0 on a band bar stands
     * for minLevel and the bar's max for maxLevel.
     */
    private short minLevel;
    private short maxLevel;
    /**
     * Midpoint of that range, computed in refresh and passed with each band index to
     * UserSettings.getEqBand.
     */
    private short centerLevel;
    ArrayList<String> presetNames = new ArrayList<>();
    short presetCount;
    short bandCount;
    /**
     * Set once the band bars exist, so refresh cannot add a second set; it stays false while no
     * enabled equalizer is found, letting a later refresh try again.
     */
    private boolean initialized = false;

    private final int topPadding = 8;
    private final int bottomPadding = 22;

    public EQView(Context context) {
        super(context);
        init(null, 0);
    }

    public EQView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EQView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, 0);
    }

    /**
     * Values below 1000 Hz stay in hertz; higher ones become kilohertz via MathUtils.roundTo, so
     * 250 gives 250 plus the hz string, 3600 gives 3.6 plus khz, and 14000 gives 14 plus khz.
     */
    private String formatFrequency(int hz) {
        String s;
        if (hz < 1000) s = String.valueOf(hz) +
                getContext().getResources().getString(R.string.hz);
        else {
            double hzInKhz = MathUtils.roundTo(hz / 1000.0, 1);
            // A zero fractional part is printed as an int, avoiding the .0 that String.valueOf of
            // a double would add.
            if ((hzInKhz - Math.floor(hzInKhz)) == 0)
                s = String.valueOf((int) hzInKhz) +
                        getContext().getResources().getString(R.string.khz);
            else s = String.valueOf(hzInKhz) +
                    getContext().getResources().getString(R.string.khz);
        }
        return s;
    }

    private void loadPresetNames(Equalizer equalizer, short presetCount) {
        presetNames.clear();
        for (short i = 0; i < presetCount; i++)
            presetNames.add(equalizer.getPresetName(i));
    }

    /**
     * Failures in inflating, binding or the first refresh are logged and swallowed, so
     * construction still completes with whatever views were set up.
     */
    private void init(AttributeSet attrs, int defStyle) {
        try {
            inflate(getContext(), R.layout.view_eq, this);
            bindViews();
            refresh();
        } catch (Exception ignored) {
            AppLog.logException("EQView", ignored);
        }
    }

    private void bindViews() {
        try {
            bandContainer = (LinearLayout) findViewById(R.id.band_placeholder);
            presetText = (TextView) findViewById(R.id.txt_preset);
            presetText.setOnClickListener(this);

            bassBoostSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_bass_boost);
            bassBoostSeekBar.setOnSeekBarChangeListener(this);

            resetButton = (Button) findViewById(R.id.btn_reset);
            resetButton.setOnClickListener(this);
        } catch (Exception ignored) {
            AppLog.logException("EQView", ignored);
        }
    }

    private int getSeekBarWidth() {
        return (int) getResources().getDimension(R.dimen.seek_bar_width);
    }

    /**
     * Each bar's max is maxLevel - minLevel, so progress is the offset from minLevel; with a range
     * of -1500..1500 the max is 3000 and a saved level of 0 gives progress 1500. The listener is
     * attached after setProgress, so building the bars does not push levels into the equalizer.
     */
    private void addBandSeekBars(Equalizer equalizer, short bandCount) {
        for (short i = 0; i < bandCount; i++) {
            int w = getSeekBarWidth();
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            EqualizerBandSeekBar sb = new EqualizerBandSeekBar(getContext());
            sb.setPadding(0, DimensionUtils.dpToPx(getContext(), topPadding),
                    0, DimensionUtils.dpToPx(getContext(), bottomPadding));
            sb.setLayoutParams(lParams);
            sb.setMax(this.maxLevel - this.minLevel);
            sb.setProgress(UserSettings.getEqBand(i, centerLevel) - this.minLevel);
            // getCenterFreq reports milliHertz, so dividing by 1000 gives hertz for
            // formatFrequency.
            sb.setLabel(formatFrequency(equalizer.getCenterFreq(i) / 1000));
            // The tag is the band index boxed as a Short, which onProgressChanged and
            // updateBandLevels cast back.
            sb.setTag(i);
            sb.setEnabled(UserSettings.getUseEq());
            sb.setOnSeekBarChangeListener(this);
            bandContainer.addView(sb);
        }
    }

    private void removeBandViews() {
        if (bandContainer != null)
            bandContainer.removeAllViews();
    }

    /**
     * Walks the container's children rather than bandCount, skipping non-band views and untagged
     * bars. Each setProgress that changes a bar also fires onProgressChanged, which applies that
     * level to the live equalizer and saves it again.
     */
    final void updateBandLevels(Equalizer equalizer, short bandCount) {
        if (equalizer != null)
            for (int i = 0; i < bandContainer.getChildCount(); i++) {
                View anObject = bandContainer.getChildAt(i);
                if (anObject instanceof EqualizerBandSeekBar) {
                    EqualizerBandSeekBar aBand = (EqualizerBandSeekBar) anObject;
                    if (aBand.getTag() != null) {
                        int level = UserSettings.getEqBand((short) aBand.getTag(), centerLevel);
                        aBand.setProgress(level - minLevel);
                    }
                }
            }

    }

    /**
     * Does nothing until setFragmentManager has been called and the equalizer reported at least
     * one preset; the saved preset index is handed to the dialog with the names.
     */
    private void showPresetDialog() {
        if (this.fragmentManager == null) return;
        if (presetCount <= 0) return;
        OptionListDialog dialog = OptionListDialog.newFromList(R.string.presets, presetNames,
                UserSettings.getEqPreset());
        dialog.setItemClickListener(new PresetItemClickListener(this));
        dialog.show(fragmentManager, "choosePreset");
    }

    /**
     * Copies the equalizer's current level for bands 0 to bandCount - 1 into UserSettings; a null
     * equalizer saves nothing.
     */
    final void saveBandLevels(Equalizer equalizer, short bandCount) {
        if (equalizer != null)
            for (short i = 0; i < bandCount; i++) {
                short level = equalizer.getBandLevel(i);
                UserSettings.saveEqBand(i, level);
            }
    }

    private BassBoost getBassBoostFX() {
        BassBoostEffect bbe = App.getInstance().getBassBoostEffect();
        return bbe.isCreated() ? bbe.getBassBoost() : null;
    }

    /**
     * Null unless the shared effect is both created and enabled, so callers treat a disabled
     * equalizer the same as a missing one.
     */
    final Equalizer getEqualizerFX() {
        EqualizerEffect equalizerEffect = App.getInstance().getEqualizerEffect();
        if (equalizerEffect.isCreated() && equalizerEffect.isEnabled())
            return equalizerEffect.getEqualizer();
        return null;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * The whole body runs only while not initialized; once the equalizer has been found, later
     * calls change nothing, bass boost state and visibility included.
     */
    public void refresh() {
        if (!initialized) {
            final Equalizer eqFX = getEqualizerFX();
            if (eqFX != null) {
                bandCount = eqFX.getNumberOfBands();
                minLevel = eqFX.getBandLevelRange()[0];
                maxLevel = eqFX.getBandLevelRange()[1];

                // For -1500..1500 this is 3000 / 2 - 1500 = 0; for an odd span such as
                // -1500..1501, integer division gives 1500 - 1500 = 0.
                centerLevel = (short) ((maxLevel - minLevel) / 2 + minLevel);
                // Must follow the three assignments above, since every bar's max and starting
                // progress derive from minLevel, maxLevel and centerLevel.
                addBandSeekBars(eqFX, bandCount);

                presetCount = eqFX.getNumberOfPresets();
                loadPresetNames(eqFX, presetCount);
                presetText.setVisibility(presetCount > 0 ? VISIBLE : INVISIBLE);

                short p = UserSettings.getEqPreset();
                // The range check skips a saved index that falls outside this equalizer's presets,
                // such as a negative one, leaving the text as it was.
                if (p >= 0 && p < presetCount) presetText.setText(presetNames.get(p));

                initialized = true;
            }

            // Runs whether or not the equalizer was found, so without it the reset row collapses
            // while the preset row stays invisible but keeps its space.
            findViewById(R.id.layout_reset).setVisibility(eqFX != null ? VISIBLE : GONE);
            findViewById(R.id.layout_preset).setVisibility(eqFX != null ? VISIBLE : INVISIBLE);

            final BassBoost bbFX = getBassBoostFX();
            // The bar is configured and shown only when the effect exists and supports strength;
            // otherwise it is gone and its saved level is not loaded.
            final boolean bbSupported = bbFX != null && bbFX.getStrengthSupported();
            if (bbSupported) {
                bassBoostSeekBar.setEnabled(UserSettings.getUseBassBoost());
                bassBoostSeekBar.setProgress(UserSettings.getBassBoostLevel());
            }
            bassBoostSeekBar.setVisibility(bbSupported ? VISIBLE : GONE);
        }
    }

    /**
     * Only removes the band bars; initialized stays true, so a later refresh does not build them
     * again.
     */
    @Override
    public void dispose() {
        try {
            removeBandViews();
        } catch (Exception ignored) {
            AppLog.logException("EQView", ignored);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_reset:
                    Equalizer equalizer = getEqualizerFX();
                    if (equalizer != null) {
                        EqualizerEffect eq = App.getInstance().getEqualizerEffect();
                        if (eq.isCreated() && eq.isEnabled()) {
                            eq.setBandLevelsToMiddle();
                            eq.saveBandLevels();

                            // Runs after the effect has reset and saved its levels, and reloads
                            // each bar's progress from UserSettings so the view follows the reset.
                            updateBandLevels(equalizer, bandCount);
                        }
                    }
                    break;
                case R.id.txt_preset:
                    showPresetDialog();
                    break;
            }
        } catch (Exception ignored) {
            AppLog.logException("EQView", ignored);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (seekBar instanceof EqualizerBandSeekBar) {
                Equalizer equalizer = getEqualizerFX();
                if (equalizer != null) {
                    short band = (short) seekBar.getTag();
                    // Progress is an offset from minLevel: with minLevel -1500, progress 1800
                    // gives level 300. The level is applied to the live equalizer and saved on
                    // every change, whether from the user or from setProgress.
                    short equivalentLevel = (short) (minLevel + progress);
                    equalizer.setBandLevel(band, equivalentLevel);
                    UserSettings.saveEqBand(band, equivalentLevel);
                }
            } else if (seekBar instanceof VerticalSeekBar) {
                BassBoost bassBoost = getBassBoostFX();
                if (bassBoost != null) {
                    // Progress is used directly as strength, and the setting is saved even when
                    // the effect does not support strength.
                    short strength = (short) progress;
                    if (bassBoost.getStrengthSupported()) bassBoost.setStrength(strength);
                    UserSettings.setBassBoostLevel(strength);
                }
            }
        } catch (Exception e) {
            AppLog.logErrorWithThrowable("EQView",
                    "Exception was thrown on onProgressChanged", e);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    public void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Also sets the enabled flag of this whole view through super, but not of its band bars,
     * preset text or reset button; a bass boost bar that is not visible is left unchanged.
     */
    public void setBassBoostEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (bassBoostSeekBar != null && bassBoostSeekBar.getVisibility() == View.VISIBLE) {
            bassBoostSeekBar.setEnabled(enabled);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (bandContainer != null) {
            int childCount = bandContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = bandContainer.getChildAt(i);
                if (view instanceof EqualizerBandSeekBar)
                    view.setEnabled(enabled);
            }
        }
        if (presetText != null)
            presetText.setEnabled(enabled);
        if (resetButton != null)
            resetButton.setEnabled(enabled);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
