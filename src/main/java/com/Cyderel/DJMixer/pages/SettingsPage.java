/*
 * Backs the settings screen. onCreate inflates the preference hierarchy, binds the listed
 * preferences to this page and copies stored values into the checkboxes. Checkbox changes are
 * written straight to UserSettings and, where needed, pushed to the mixer, player commands or
 * activity found through LibraryIndex. The four button preferences open dialogs whose listener
 * classes do the writing. The page registers itself with LibraryIndex and with the stylus and
 * strobing notifiers in initPreferences, and unregisters from all three in onDestroy.
 */
package com.Cyderel.DJMixer.pages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.BasePreferenceFragment;
import com.Cyderel.DJMixer.playback.StateListener;
import com.Cyderel.DJMixer.playback.ToggleListener;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.MessageBoxDialog;
import com.Cyderel.DJMixer.dialog.OptionListDialog;
import com.Cyderel.DJMixer.model.DialogButtons;
import com.Cyderel.DJMixer.util.FullscreenHelper;
import com.Cyderel.DJMixer.library.LibraryIndex;

@SuppressWarnings("deprecation")
public class SettingsPage extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, StateListener, ToggleListener {
	
	/**
	 * Button-like preferences that open dialogs; they get a click listener rather than a change
	 * listener.
	 */
	private Preference resetPref, animationQualityPref, themePref, vinylNoisePref;
    /**
     * Checkbox preferences; each stays null until initPreferences reaches its lookup.
     */
    private CheckBoxPreference notificationsPref, autoPausePref, autoPlayPref,
		notificationControlsPref, lockScreenControlsPref, keepScreenOnPref, albumCoversPref, hideStatusBarPref, abcListingPref,
		scratchingPref, tonearmPref, platterInertiaPref, stylusBacklightPref, strobingBacklightPref;
	
    /**
     * Must run after the XML hierarchy is added, since findPreference searches it. A missing key
     * makes the next call throw a NullPointerException. The outer catch logs it, and every later
     * preference, plus the notifier registration, is left unbound.
     */
    private void initPreferences() {
    	try {
            LibraryIndex.setSettingsPage(this);
    		
            resetPref = findPreference("btn_reset_to_defaults");
			resetPref.setOnPreferenceClickListener(this);

			animationQualityPref = findPreference("btn_animation_quality");
			animationQualityPref.setOnPreferenceClickListener(this);
			themePref = findPreference("btn_theme");
			themePref.setOnPreferenceClickListener(this);
			vinylNoisePref = findPreference("btn_vinyl_noise_level");
			vinylNoisePref.setOnPreferenceClickListener(this);
			
			notificationsPref = (CheckBoxPreference) findPreference("chk_notifications");
			notificationsPref.setOnPreferenceChangeListener(this);
			
			autoPausePref = (CheckBoxPreference) findPreference("chk_auto_pause");
			autoPausePref.setOnPreferenceChangeListener(this);
			
			autoPlayPref = (CheckBoxPreference) findPreference("chk_auto_play");
			autoPlayPref.setOnPreferenceChangeListener(this);
			
			notificationControlsPref = (CheckBoxPreference) findPreference("chk_notification_controls");
			notificationControlsPref.setOnPreferenceChangeListener(this);
			
			lockScreenControlsPref = (CheckBoxPreference) findPreference("chk_lock_screen_controls");
			lockScreenControlsPref.setOnPreferenceChangeListener(this);
			
			keepScreenOnPref = (CheckBoxPreference) findPreference("chk_keep_screen_on");
			keepScreenOnPref.setOnPreferenceChangeListener(this);
			
			albumCoversPref = (CheckBoxPreference) findPreference("chk_album_covers");
			albumCoversPref.setOnPreferenceChangeListener(this);
			
			hideStatusBarPref = (CheckBoxPreference) findPreference("chk_hide_status_bar");
			hideStatusBarPref.setOnPreferenceChangeListener(this);
			
			abcListingPref = (CheckBoxPreference) findPreference("chk_abc_listing");
			abcListingPref.setOnPreferenceChangeListener(this);
			
			scratchingPref = (CheckBoxPreference) findPreference("chk_scratching");
			scratchingPref.setOnPreferenceChangeListener(this);
			
			tonearmPref = (CheckBoxPreference) findPreference("chk_smooth_tonearm_animation");
			tonearmPref.setOnPreferenceChangeListener(this);
			
			platterInertiaPref = (CheckBoxPreference) findPreference("chk_platter_indertia");
			platterInertiaPref.setOnPreferenceChangeListener(this);
			
			stylusBacklightPref = (CheckBoxPreference) findPreference("chk_stylus_backlight");
			stylusBacklightPref.setOnPreferenceChangeListener(this);
			
			strobingBacklightPref = (CheckBoxPreference) findPreference("chk_strobing_backlight");
			strobingBacklightPref.setOnPreferenceChangeListener(this);
			
			// The version lookup has its own catch, so a NameNotFoundException only leaves the
			// summary unset and does not skip the notifier registration below.
			final Preference pVersion = findPreference("pref_software_version");
			try {
				PackageInfo pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
			    pVersion.setSummary(pInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				AppLog.logErrorWithThrowable(
					"PageSettings", 
					"Exception was thrown on attempt to get package version name", 
					e
				);
			}
			
			// These listeners are removed again in onDestroy.
			UserSettings.stylusNotifier.addListener(this);
			UserSettings.strobingNotifier.addListener(this);
    	} catch (Exception e) {
    		AppLog.logException("PageSettings", e);
    	}
    }
    
    /**
     * Copies stored values into each checkbox. Calling setChecked from code does not fire
     * onPreferenceChange, so this never writes back to UserSettings. If a field is null, the rest
     * are skipped and the exception is logged.
     */
    final void syncPreferenceStates() {
    	try {
			notificationsPref.setChecked(UserSettings.getUseNotifications());
			autoPausePref.setChecked(UserSettings.getAutoPause());
			autoPlayPref.setChecked(UserSettings.getAutoPlay());
			notificationControlsPref.setChecked(UserSettings.getNotificationControls());
			lockScreenControlsPref.setChecked(UserSettings.getLockScreenControls());
			keepScreenOnPref.setChecked(UserSettings.getKeepScreenOn());
			albumCoversPref.setChecked(UserSettings.getAlbumCovers());
			hideStatusBarPref.setChecked(UserSettings.getHideStatusBar());
			abcListingPref.setChecked(UserSettings.getAbcListing());
			scratchingPref.setChecked(UserSettings.getScratching());
			tonearmPref.setChecked(UserSettings.getSmoothTonearmMovement());
			platterInertiaPref.setChecked(UserSettings.getPlatterInertia());
			stylusBacklightPref.setChecked(UserSettings.getStylusBacklight());
			strobingBacklightPref.setChecked(UserSettings.getStrobingBacklight());
	    } catch (Exception e) {
	    	AppLog.logException("PageSettings", e);
	    }
    }
    
    /**
     * Called after the album covers setting changes and after a reset. Each target is checked for
     * null, so the call does nothing for a mixer or player commands that LibraryIndex does not
     * hold.
     */
    final void refreshPlayer() {
		if (LibraryIndex.getMixer() != null) {
			LibraryIndex.getMixer().reloadAlbumCover();
		}
		
		if (LibraryIndex.getPlayerCommands() != null) {
			LibraryIndex.getPlayerCommands().setContinuous(true);
		}
    }
    
    // Show dialogs
    
    private void showResetDialog(Context context) {
    	// The context is handed to ResetConfirmListener, which uses it for the done toast.
    	final MessageBoxDialog dialog = MessageBoxDialog.newFromResources(
    		R.string.pref_reset_to_defaults,
    		R.string.pref_reset_to_defaults_question,
			DialogButtons.YesNo
    	);
    	dialog.setPositiveListener(new ResetConfirmListener(this, context));
    	dialog.show(this.getFragmentManager(), "cleanSettings");
    }
    
    private void showVinylNoiseDialog(Context context) {
    	// Entries must follow LoudnessLevel's declared order, because VinylNoiseListener turns the
    	// clicked row index straight into that enum.
    	final OptionListDialog dialog = OptionListDialog.newFromResource(
    		R.string.pref_vinyl_noise_level, 
    		R.array.pref_vinyl_noise_level_entries, 
    		UserSettings.getVinylNoiseLevel()
    	);
    	dialog.setItemClickListener(new VinylNoiseListener(this));
    	dialog.show(this.getFragmentManager(), "chooseVinylNoiseLevel");
    }
	
	private void showAnimationQualityDialog(Context context) {
    	// Entries must follow Level's declared order, because AnimationQualityListener turns the
    	// clicked row index straight into that enum.
    	final OptionListDialog dialog = OptionListDialog.newFromResource(
    		R.string.pref_animation_quality, 
    		R.array.pref_animation_quality_entries,
    		UserSettings.getAnimationQuality()
    	);
    	dialog.setItemClickListener(new AnimationQualityListener(this));
    	dialog.show(this.getFragmentManager(), "chooseAnimationQuality");
	}
    
    private void showThemeDialog(Context context) {
    	// Entries must follow Theme's declared order, because ThemeListener turns the clicked row
    	// index straight into that enum.
    	final OptionListDialog dialog = OptionListDialog.newFromResource(
    		R.string.pref_theme, 
    		R.array.pref_theme_entries,
    		UserSettings.getTheme()
    	);
    	dialog.setItemClickListener(new ThemeListener(this));
    	dialog.show(this.getFragmentManager(), "chooseTheme");
    }
    
    /**
     * Does nothing when LibraryIndex holds no activity.
     */
    final void setScreenOn(boolean keepOn) {
    	if (LibraryIndex.getActivity() != null) {
        	if (keepOn) {
        		LibraryIndex.getActivity().keepScreenOn();
        	} else {
        		LibraryIndex.getActivity().allowScreenOff();
        	}
        }
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	try {
    		super.onCreate(savedInstanceState);
    		// Preferences must be inflated before initPreferences looks them up, and
    		// initPreferences must assign the fields before syncPreferenceStates reads them.
    		this.addPreferencesFromResource(R.xml.pref_general);
        
    		initPreferences();
    		syncPreferenceStates();
    	} catch (Exception e) {
    		AppLog.logException("PageSettings", e);
    	}
    }
	
	@Override
	public void onStateChanged(boolean state) {
		try {
			// Mirrors a strobing state change made elsewhere into the checkbox. setChecked does
			// not call onPreferenceChange, so the value is not stored a second time.
			if (this.strobingBacklightPref != null) {
				this.strobingBacklightPref.setChecked(state);
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
	}

	@Override
	public void onToggled(boolean toggled) {
		try {
			// Mirrors a stylus backlight toggle made elsewhere into the checkbox, again without
			// triggering onPreferenceChange.
			if (this.stylusBacklightPref != null) {
				this.stylusBacklightPref.setChecked(toggled);
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// Every change listener here is on a CheckBoxPreference, so newValue is a Boolean.
			// Returning true lets the checkbox keep its new state, while false (an unknown key or
			// an exception) leaves the old state in place.
			final boolean value = (boolean) newValue;

			final String key = preference.getKey();
			if (key.equals("chk_notifications")) {
                UserSettings.setUseNotifications(value);
				// Turning notifications off also turns notification controls off, both in storage
				// and on screen. Turning notifications on leaves the controls setting as it was.
				if (!value) {
					UserSettings.setNotificationControls(false);
					notificationControlsPref.setChecked(false);
				}
				return true;
			} else if (key.equals("chk_auto_pause")) {
				UserSettings.setAutoPause(value);
				return true;
			} else if (key.equals("chk_auto_play")) {
                UserSettings.setAutoPlay(value);
				return true;
			} else if (key.equals("chk_notification_controls")) {
                UserSettings.setNotificationControls(value);
				return true;
			} else if (key.equals("chk_lock_screen_controls")) {
                UserSettings.setLockScreenControls(value);
				return true;
			} else if (key.equals("chk_keep_screen_on")) {
                UserSettings.setKeepScreenOn(value);
                setScreenOn(value);
				return true;
			} else if (key.equals("chk_album_covers")) {
                UserSettings.setAlbumCovers(value);
				refreshPlayer();
				return true;
			} else if (key.equals("chk_hide_status_bar")) {
                UserSettings.setHideStatusBar(value);
                FullscreenHelper.setFullscreen(LibraryIndex.getActivity(), true);
				return true;
			} else if (key.equals("chk_abc_listing")) {
                UserSettings.setAbcListing(value);
				return true;
			} else if (key.equals("chk_scratching")) {
                UserSettings.setScratching(value);
				return true;
			} else if (key.equals("chk_smooth_tonearm_animation")) {
                UserSettings.setSmoothTonearmMovement(value);
				return true;
			} else if (key.equals("chk_platter_indertia")) {
                UserSettings.setPlatterInertia(value);
				return true;
			} else if (key.equals("chk_stylus_backlight")) {
                UserSettings.setStylusBacklight(value);
				// Redrawing the turntable makes the new backlight setting take effect; skipped if no
				// mixer exists.
				if (LibraryIndex.getMixer() != null) {
					LibraryIndex.getMixer().redrawTurntable();
				}
				return true;
			} else if (key.equals("chk_strobing_backlight")) {
                UserSettings.setStrobingBacklight(value);
				if (LibraryIndex.getMixer() != null) {
					LibraryIndex.getMixer().redrawTurntable();
				}
				return true;
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
		
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			final String key = preference.getKey();
			// Each button key opens its dialog and returns true to mark the click as handled; any
			// other key returns false.
			if (key.equals("btn_reset_to_defaults")) {
				showResetDialog(preference.getContext());
				return true;
			} else if (key.equals("btn_animation_quality")) {
				showAnimationQualityDialog(preference.getContext());
				return true;
			} else if (key.equals("btn_theme")) {
				showThemeDialog(preference.getContext());
				return true;
			} else if (key.equals("btn_vinyl_noise_level")) {
				showVinylNoiseDialog(preference.getContext());
				return true;
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
		
		return false;
	}
    
    @Override
    public void onDestroy() {
    	try {
    		// Unregistering here stops the notifiers and LibraryIndex from calling into a
    		// destroyed page. super.onDestroy sits outside the try, so it runs even if this
    		// cleanup throws.
    		UserSettings.stylusNotifier.removeListener(this);
    		UserSettings.strobingNotifier.removeListener(this);
            LibraryIndex.setSettingsPage(null);
    	} catch (Exception e) {
    		AppLog.logException("PageSettings", e);
    	}
    	
    	super.onDestroy();
    }
}
