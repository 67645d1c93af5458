/*
 * Holds the app's user preferences as static fields backed by the private SharedPreferences file
 * "UserSettings", which initPrefs must open before any other method here touches prefs. Most
 * getters read their key once, cache the result in a static field and set a matching flag, so
 * later calls skip storage. The setters update that cache, set the flag and write the key back
 * synchronously with commit. Enum settings are stored as ordinals and checked against the enum's
 * range on read, falling back to a default. setAnimationQuality, setStrobingBacklight and
 * setStylusBacklight also fire their public notifiers on a change, and restoreDefaults resets
 * settings by calling the setters in turn.
 */
package com.Cyderel.DJMixer.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.model.Cartridge;
import com.Cyderel.DJMixer.model.Level;
import com.Cyderel.DJMixer.model.LoudnessLevel;
import com.Cyderel.DJMixer.model.ReplaceMode;
import com.Cyderel.DJMixer.model.SleepTimer;
import com.Cyderel.DJMixer.model.SortOrder;
import com.Cyderel.DJMixer.model.TagMode;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.model.ZoomLevel;

public class UserSettings {
	/**
	 * Null until initPrefs runs. Every setter, saveEqBand, getEqBand and any getter whose flag is
	 * still false dereference it, so calling them earlier throws NullPointerException.
	 */
	private static SharedPreferences prefs;
	/**
	 * Enum defaults. getTheme, getSleepTiming, getVinylNoiseLevel, getAnimationQuality,
	 * getTurntableType and getZoomLevel use theirs when a stored ordinal is missing or out of
	 * range, and restoreDefaults writes several of them back.
	 */
	private static final Theme defaultTheme = Theme.GrayLime;
	private static final TurntableModel defaultTurntableType = TurntableModel.TechnicsSL1200MK2;
	private static final ZoomLevel defaultZoomLevel = ZoomLevel.Normal;
	private static final SleepTimer defaultSleepTiming = SleepTimer.Disabled;
	private static final SortOrder defaultSortingType = SortOrder.BySong;
	private static final Level defaultAnimationQuality = Level.Mid;
	private static final LoudnessLevel defaultVinylNoiseLevel = LoudnessLevel.Medium;
	private static final TagMode defaultLabelWriting = TagMode.ArtistAndYear;
	private static final ReplaceMode defaultCassetteOrder = ReplaceMode.Randomly;
	private static final Cartridge defaultVuMeterStyle =  Cartridge.LedBoombox;
	/**
	 * Each ...Loaded (or ...Set) flag pairs with a cached field. While it is false, the getter
	 * reads prefs on its next call. Once a getter or setter has set it to true, the cached field
	 * is returned as is, even if the stored key is later changed by other code.
	 */
	private static boolean themeLoaded = false;
	private static Theme theme;
	private static boolean shuffleLoaded = false;
	private static boolean continuousLoaded = false;
	/**
	 * Package-private so AnimationNotifier can read it directly. It is null until
	 * getAnimationQuality or setAnimationQuality first assigns it, and setAnimationQuality assigns
	 * it before notifying, so listeners receive the new level.
	 */
	static Level animationQuality;
	private static boolean animationQualityLoaded = false;
	/**
	 * Listeners here receive the level through onItemChanged, fired only from setAnimationQuality
	 * and only when the level differs from the cached one.
	 */
	public static AnimationNotifier animationNotifier = new AnimationNotifier();
	private static boolean volumeBoostLoaded = false;
	private static boolean volumeMuteLoaded = false;
	private static boolean cassetteOrderSet = false;
	private static ReplaceMode cassetteOrder;
	private static boolean useNotificationsLoaded = false;
	private static boolean useNotifications;
	private static boolean autoPauseLoaded = false;
	private static boolean autoPlayLoaded = false;
	private static boolean lockScreenControlsLoaded = false;
	private static boolean notificationControlsLoaded = false;
	private static boolean keepScreenOnLoaded = false;
	private static boolean setUpSystemVolumeLoaded = false;
	private static boolean albumCoversLoaded = false;
	private static boolean labelWritingSet = false;
	private static boolean cassetteBacklightLoaded = false;
	private static boolean sortingTypeLoaded = false;
	private static SortOrder sortingType;
	private static boolean listingStale = false;
	private static boolean autoPause;
	private static boolean autoPlay;
	private static boolean lockScreenControls;
	private static boolean notificationControls;
	private static boolean keepScreenOn;
	private static boolean setUpSystemVolume;
	private static boolean albumCovers;
	private static TagMode labelWriting;
	private static boolean cassetteBacklight;
	private static boolean hideStatusBarLoaded = false;
    private static boolean useEqLoaded = false;
    private static boolean abcListingLoaded = false;
    private static boolean randomizeVinylLoaded = false;
    private static boolean preferOrdinaryVinylLoaded = false;
    private static boolean randomizeLabelsLoaded = false;
    private static boolean scratchingLoaded = false;
    private static boolean vinylNoiseLevelLoaded = false;
    private static boolean smoothTonearmMovementLoaded = false;
    private static boolean platterInertiaLoaded = false;
    private static boolean strobingBacklightLoaded = false;
    /**
     * Fired through notifyStateChanged by setStrobingBacklight when its change check passes.
     */
    public static StateNotifier strobingNotifier = new StateNotifier();
    private static boolean stylusBacklightLoaded = false;
    /**
     * Fired through notifyToggled by setStylusBacklight when its change check passes.
     */
    public static ToggleNotifier stylusNotifier = new ToggleNotifier();
    private static boolean useBassBoostLoaded = false;
    private static boolean bassBoostLevelLoaded = false;
    private static boolean eqPresetLoaded = false;
    private static boolean volumeLoaded = false;
    private static boolean vuMeterStyleSet = false;
    private static boolean vuMeterStyleLoaded = false;
    private static boolean turntableTypeLoaded = false;
    private static boolean zoomLevelLoaded = false;
    private static boolean sleepTimingLoaded = false;
    private static boolean sleepTimerDecreasingLoaded = false;
    private static boolean sleepTimerFadingOutLoaded = false;
    private static boolean sleepTimerWaitTillEndLoaded = false;
    private static boolean pinCurtainsLoaded = false;
    private static boolean randomizeVinyl;
    private static boolean preferOrdinaryVinyl;
    private static boolean randomizeLabels;
    private static boolean scratching;
    private static LoudnessLevel vinylNoiseLevel;
    private static boolean smoothTonearmMovement;
    private static boolean platterInertia;
    /**
     * These two are package-private, so a direct read bypasses the lazy load and sees false until
     * the matching getter or setter has run.
     */
    static boolean strobingBacklight;
    static boolean stylusBacklight;
    private static boolean hideStatusBar;
	private static boolean useEq;
	private static boolean abcListing;
	private static boolean useBassBoost;
	private static boolean volumeBoost;
	private static boolean volumeMute;
	/**
	 * Kept as short but persisted with putInt. The getters narrow the stored int back with a cast,
	 * which round-trips exactly for values that came in through the short-typed setters.
	 */
	private static short bassBoostLevel;
	private static short eqPreset;
	private static boolean shuffle;
	private static boolean continuous;
	/**
	 * Not clamped anywhere here. Whatever float setVolume receives is cached and stored, and .7f
	 * is used when the key is absent.
	 */
	private static float volume;
    private static Cartridge vuMeterStyle;
	private static TurntableModel turntableType;
	private static ZoomLevel zoomLevel;
	private static SleepTimer sleepTiming;
	private static boolean sleepTimerDecreasing;
	private static boolean sleepTimerFadingOut;
	private static boolean sleepTimerWaitTillEnd;
	private static boolean pinCurtains;
	
	/**
	 * Lazily loads the sleep timer choice from its stored ordinal. The int local declared inside
	 * the if shadows the static field, which is why the assignment qualifies
	 * UserSettings.sleepTiming; the return after the block refers to the field again.
	 */
	public static SleepTimer getSleepTiming() {
		if(!sleepTimingLoaded) {
			int sleepTiming = prefs.getInt("SleepTiming", defaultSleepTiming.ordinal());
			// Any stored int outside 0..values().length-1, such as -1 or values().length itself,
			// is replaced by Disabled's ordinal so the array index below cannot throw
			// ArrayIndexOutOfBoundsException. An in-range ordinal is accepted even if it was
			// written for a different constant order.
			if (sleepTiming < 0 || sleepTiming >= SleepTimer.values().length) {
				sleepTiming = defaultSleepTiming.ordinal();
			}
			UserSettings.sleepTiming = SleepTimer.values()[sleepTiming];
			sleepTimingLoaded = true;
		}
		return sleepTiming;
	}
	/**
	 * Setters follow one pattern: update the cache and its flag first, then put the key and commit
	 * synchronously on the calling thread. commit's boolean result is ignored, so if the write
	 * fails the in-memory value still applies until the process restarts, after which the
	 * previously stored value is read again.
	 */
	public static void setPlatterInertia(boolean platterInertia) {
		UserSettings.platterInertia = platterInertia;
		UserSettings.platterInertiaLoaded = true;
		Editor editor = prefs.edit();
		editor.putBoolean("PlatterInertia", platterInertia);
		 editor.commit();
	}
	/**
	 * changed compares against the cached field, not storage. Before any load that field is false,
	 * so setting true counts as a change and notifies even if true was already stored, while
	 * setting false does not notify.
	 */
	public static void setStrobingBacklight(boolean strobingBacklight) {
		boolean changed = strobingBacklight != UserSettings.strobingBacklight;
		UserSettings.strobingBacklight = strobingBacklight;
		UserSettings.strobingBacklightLoaded = true;
		Editor editor = prefs.edit();
		editor.putBoolean("StrobingBacklight", strobingBacklight);
		 editor.commit();
		 // Runs after the field is assigned and committed, so a listener calling
		 // getStrobingBacklight gets the new value from the cache.
		 if(changed) {
			 strobingNotifier.notifyStateChanged();
		 }
	}
	/**
	 * Boolean getters share this shape: with the flag false, the first call reads the key, using
	 * the literal given (here true) when it is absent, and later calls return the cache.
	 * restoreDefaults writes the same literal for each of these, so a reset reads the same as a
	 * missing key.
	 */
	public static boolean getSleepTimerDecreasing() {
		if(!sleepTimerDecreasingLoaded) {
			sleepTimerDecreasing = prefs.getBoolean("SleepTimerDecreasing", true);
			sleepTimerDecreasingLoaded = true;
		}
		return sleepTimerDecreasing;
	}
	/**
	 * Same change check as setStrobingBacklight, starting from the same false field before any
	 * load, but it fires stylusNotifier.notifyToggled.
	 */
	public static void setStylusBacklight(boolean stylusBacklight) {
		boolean changed = stylusBacklight != UserSettings.stylusBacklight;
		UserSettings.stylusBacklight = stylusBacklight;
		UserSettings.stylusBacklightLoaded = true;
		Editor editor = prefs.edit();
		editor.putBoolean("StylusBacklight", stylusBacklight);
		 editor.commit();
		 if(changed) {
			 stylusNotifier.notifyToggled();
		 }
	}
	public static boolean getSleepTimerFadingOut() {
		if(!sleepTimerFadingOutLoaded) {
			sleepTimerFadingOut = prefs.getBoolean("SleepTimerFadingOut", true);
			sleepTimerFadingOutLoaded = true;
		}
		return sleepTimerFadingOut;
	}
	public static boolean getSleepTimerWaitTillEnd() {
		if(!sleepTimerWaitTillEndLoaded) {
			sleepTimerWaitTillEnd = prefs.getBoolean("SleepTimerWaitTillEnd", false);
			sleepTimerWaitTillEndLoaded = true;
		}
		return sleepTimerWaitTillEnd;
	}
	public static boolean getHideStatusBar() {
		if(!hideStatusBarLoaded) {
			hideStatusBar = prefs.getBoolean("HideStatusBar", false);
			hideStatusBarLoaded = true;
		}
		return hideStatusBar;
	}
	public static boolean getAbcListing() {
		if(!abcListingLoaded) {
			// Key is "ABCListing", cased differently from the method name; setAbcListing writes
			// the same key, and the lookup is case-sensitive.
			abcListing = prefs.getBoolean("ABCListing", true);
			abcListingLoaded = true;
		}
		return abcListing;
	}
	public static boolean getRandomizeVinyl() {
		if(!randomizeVinylLoaded) {
			randomizeVinyl = prefs.getBoolean("RandomizeVinyl", true);
			randomizeVinylLoaded = true;
		}
		return randomizeVinyl;
	}
	public static boolean getPreferOrdinaryVinyl() {
		if(!preferOrdinaryVinylLoaded) {
			preferOrdinaryVinyl = prefs.getBoolean("PreferOrdinaryVinyl", true);
			preferOrdinaryVinylLoaded = true;
		}
		return preferOrdinaryVinyl;
	}
	public static boolean getRandomizeLabels() {
		if(!randomizeLabelsLoaded) {
			randomizeLabels = prefs.getBoolean("RandomizeLabels", false);
			randomizeLabelsLoaded = true;
		}
		return randomizeLabels;
	}
	public static boolean getScratching() {
		if(!scratchingLoaded) {
			scratching = prefs.getBoolean("Scratching", true);
			scratchingLoaded = true;
		}
		return scratching;
	}
	/**
	 * Unlike getSleepTiming, the local starts at the default ordinal and doubles as the fallback
	 * passed to getInt. It shadows the static field, so both the assignment and the return qualify
	 * UserSettings.vinylNoiseLevel.
	 */
	public static LoudnessLevel getVinylNoiseLevel() {
		int vinylNoiseLevel = defaultVinylNoiseLevel.ordinal();
		if(!vinylNoiseLevelLoaded) {
			vinylNoiseLevel = prefs.getInt("VinylNoiseLevel", vinylNoiseLevel);
			// Missing or out-of-range ordinals fall back to Medium, as in the other enum getters.
			if (vinylNoiseLevel < 0 || vinylNoiseLevel >= LoudnessLevel
					.values().length) {
				vinylNoiseLevel = defaultVinylNoiseLevel.ordinal();
			}
			UserSettings.vinylNoiseLevel = LoudnessLevel.values()[vinylNoiseLevel];
			vinylNoiseLevelLoaded = true;
		}
		return UserSettings.vinylNoiseLevel;
	}
	public static boolean getSmoothTonearmMovement() {
		if(!smoothTonearmMovementLoaded) {
			smoothTonearmMovement = prefs.getBoolean("SmoothTonearmMovement", true);
			smoothTonearmMovementLoaded = true;
		}
		return smoothTonearmMovement;
	}
	public static boolean getPlatterInertia() {
		if(!platterInertiaLoaded) {
			platterInertia = prefs.getBoolean("PlatterInertia", true);
			platterInertiaLoaded = true;
		}
		return platterInertia;
	}
	public static boolean getStrobingBacklight() {
		if(!strobingBacklightLoaded) {
			strobingBacklight = prefs.getBoolean("StrobingBacklight", true);
			strobingBacklightLoaded = true;
		}
		return strobingBacklight;
	}
	public static boolean getStylusBacklight() {
		if(!stylusBacklightLoaded) {
			stylusBacklight = prefs.getBoolean("StylusBacklight", true);
			stylusBacklightLoaded = true;
		}
		return stylusBacklight;
	}
	/**
	 * Must run before any other call that reaches prefs. Calling it again only reassigns prefs:
	 * cached fields and flags are not cleared, so values already loaded are not reread.
	 */
	public static void initPrefs() {
		prefs = App.getContext().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
	}
	/**
	 * Any float, including NaN or a negative value, is cached and stored unchanged, and getVolume
	 * returns it as is.
	 */
	public static void setVolume(float volume) {
		UserSettings.volume = volume;
		UserSettings.volumeLoaded = true;
		Editor editor = prefs.edit();
 		editor.putFloat("Volume", volume);
 		editor.commit();
	}
	/**
	 * The previous cached level decides whether to notify. previous is null if the level was never
	 * loaded or set, and equals is called on the new value. That case therefore does not throw and
	 * counts as a change: a first call with Mid evaluates !Mid.equals(null) and notifies. A null
	 * val throws at ordinal() before anything is written, but by then the cache already holds null
	 * with its flag set.
	 */
	public static void setAnimationQuality(Level val) {
		Level previousAnimationQuality = animationQuality;
		animationQuality = val;
		animationQualityLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("AnimationQuality",val.ordinal());
 		editor.commit();
 		if(!animationQuality.equals(previousAnimationQuality)) {
 			animationNotifier.notifyListeners();
 		}
	}
	/**
	 * Enum setters like this store only the ordinal, so reordering or inserting ReplaceMode
	 * constants changes what an existing stored value reads back as.
	 */
	public static void setCassetteOrder(ReplaceMode cassetteOrder) {
		UserSettings.cassetteOrder = cassetteOrder;
		UserSettings.cassetteOrderSet = true;
		Editor editor = prefs.edit();
 		editor.putInt("CassetteOrder",cassetteOrder.ordinal());
 		editor.commit();
	}
	/**
	 * Persists under "LabelWritings", so any reader of this setting has to use that exact key.
	 */
	public static void setLabelWriting(TagMode labelWriting) {
		UserSettings.labelWriting = labelWriting;
		UserSettings.labelWritingSet = true;
		Editor editor = prefs.edit();
 		editor.putInt("LabelWritings",labelWriting.ordinal());
 		editor.commit();
	}
	public static void setSleepTiming(SleepTimer sleepTiming) {
		UserSettings.sleepTiming = sleepTiming;
		UserSettings.sleepTimingLoaded  = true;
		Editor editor = prefs.edit();
 		editor.putInt("SleepTiming", sleepTiming.ordinal());
 		editor.commit();
	}
	public static void setSortingType(SortOrder sortingType) {
		UserSettings.sortingType = sortingType;
		UserSettings.sortingTypeLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("SortingType",sortingType.ordinal());
 		editor.commit();
	}
	/**
	 * Fires no notifier. getThemeResId and getDialogThemeResId pick up the new theme on their next
	 * call, because getTheme then returns the cache.
	 */
	public static void setTheme(Theme newTheme) {
		Theme oldTheme = theme;
		theme = newTheme;
		themeLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("Theme",theme.ordinal());
 		editor.commit();
	}
	public static void setTurntableType(TurntableModel turntableType) {
		UserSettings.turntableType = turntableType;
		UserSettings.turntableTypeLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("TurntableType", turntableType.ordinal());
 		editor.commit();
	}
	/**
	 * Stored under "ActiveVUMeter". This setter sets vuMeterStyleLoaded, not vuMeterStyleSet.
	 */
	public static void setVuMeterStyle(Cartridge vuMeterStyle) {
		UserSettings.vuMeterStyle = vuMeterStyle;
		UserSettings.vuMeterStyleLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("ActiveVUMeter", vuMeterStyle.ordinal());
 		editor.commit();
	}
	public static void setVinylNoiseLevel(LoudnessLevel vinylNoiseLevel) {
		UserSettings.vinylNoiseLevel = vinylNoiseLevel;
		UserSettings.vinylNoiseLevelLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("VinylNoiseLevel", vinylNoiseLevel.ordinal());
 		editor.commit();
	}
	public static void setZoomLevel(ZoomLevel zoomLevel) {
		UserSettings.zoomLevel = zoomLevel;
		UserSettings.zoomLevelLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("ZoomLevel", zoomLevel.ordinal());
 		editor.commit();
	}
	/**
	 * The short widens to int for putInt, and getBassBoostLevel casts it back; for example, 1000
	 * round-trips unchanged.
	 */
	public static void setBassBoostLevel(short bassBoostLevel) {
		UserSettings.bassBoostLevel = bassBoostLevel;
		UserSettings.bassBoostLevelLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("BassBoostLevel",bassBoostLevel);
 		editor.commit();
	}
	/**
	 * Builds one key per band from the band index: key 3 gives "EQBand3", key 12 gives "EQBand12"
	 * and key -3 gives "EQBand-3", since width 1 adds no padding. These values are not cached:
	 * getEqBand reads storage on every call, and restoreDefaults leaves these keys alone.
	 */
	public static void saveEqBand(short key, short value) {
		Editor editor = prefs.edit();
		editor.putInt(String.format("EQBand%01d", key), value);
		editor.commit();
	}
	
	public static void setShuffle(boolean newShuffle) {
		shuffleLoaded = true;
		shuffle = newShuffle;
		Editor editor = prefs.edit();
 		editor.putBoolean("Shuffle",newShuffle);
 		editor.commit();
	}
	
	/**
	 * Uses the same format as saveEqBand, so keys match. Returns defaultValue when the band was
	 * never saved, and narrows the stored int back to short.
	 */
	public static short getEqBand(short key, short defaultValue) {
		return (short)prefs.getInt(String.format("EQBand%01d", key), defaultValue);
	}
	
	/**
	 * Resets settings through their setters, so each one updates its cache, flag and key with its
	 * own commit, 38 commits in all. The three change-checked setters may notify their listeners
	 * partway through. Theme, sort order, bass boost level, EQ preset and EQ band values are not
	 * touched. The literals match the missing-key defaults of the matching getters, for example
	 * volume .7f in both places.
	 */
	public static void restoreDefaults() {
		setVolume(.7f);
		setVolumeBoost(false);
		setVolumeMute(false);
        setUseEq(false);
        setUseBassBoost(false);
		setShuffle(false);
		setContinuous(true);
		setUseNotifications(true);
		setAnimationQuality(defaultAnimationQuality);
		setVuMeterStyle(defaultVuMeterStyle);
		setAutoPause(true);
		setAutoPlay(true);
		setLockScreenControls(true);
		setNotificationControls(true);
		setKeepScreenOn(false);
		setSetUpSystemVolume(false);
		setCassetteOrder(defaultCassetteOrder);
		setAlbumCovers(true);
		setLabelWriting(defaultLabelWriting);
		setCassetteBacklight(true);
		setSleepTiming(defaultSleepTiming);	
		setSleepTimerDecreasing(true);	
		setSleepTimerFadingOut(true);	
		setSleepTimerWaitTillEnd(false);	
		setPinCurtains(false);
		setHideStatusBar(false);
		setAbcListing(true);
		setTurntableType(defaultTurntableType);
		setZoomLevel(defaultZoomLevel);
		setRandomizeVinyl(true);
		setPreferOrdinaryVinyl(true);
		setRandomizeLabels(false);
		setScratching(true);
		setVinylNoiseLevel(defaultVinylNoiseLevel);
		setSmoothTonearmMovement(true);
		setPlatterInertia(true);
		setStrobingBacklight(true);
		setStylusBacklight(true);
		
	}

	/**
	 * Stored as an int from a short; getEqPreset returns 0 if nothing was stored.
	 */
	public static void setEqPreset(short preset) {
		UserSettings.eqPreset = preset;
		UserSettings.eqPresetLoaded = true;
		Editor editor = prefs.edit();
 		editor.putInt("EQPreset",preset);
 		editor.commit();
	}

	public static void setContinuous(boolean newContinuous) {
		continuousLoaded = true;
		continuous = newContinuous;
		Editor editor = prefs.edit();
 		editor.putBoolean("Continuous",newContinuous);
 		editor.commit();
	}
	
	/**
	 * Lazily loads the theme. enumVal starts at GrayLime's ordinal and doubles as the getInt
	 * fallback, so with no "Theme" key it stays there and GrayLime is cached.
	 */
	public static Theme getTheme() {
		int enumVal = defaultTheme.ordinal();
		if(!themeLoaded) {
			enumVal = prefs.getInt("Theme", enumVal);
			if(enumVal < 0 || enumVal >= Theme.values().length) {
				enumVal = defaultTheme.ordinal(); // if enum values changed, prevent crash
			}
			theme = Theme.values()[enumVal];
			themeLoaded  = true;
		}
		
		return theme;
	}

	public static void setVolumeBoost(boolean volumeBoost) {
		UserSettings.volumeBoost = volumeBoost;
		UserSettings.volumeBoostLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("VolumeBoost",volumeBoost);
 		editor.commit();
	}
	
	/**
	 * Maps the current theme to its activity style by explicit comparison; for example, the
	 * default GrayLime gives GrayLimeTheme. GrayTangerine maps to GrayTerraTheme and BlackIris to
	 * EbonyTheme. IvoryPurple, and any Theme constant without a branch, fall through to
	 * IvoryPurpleTheme, so a new constant needs a branch here and in getDialogThemeResId.
	 */
	public static int getThemeResId() {
		int result = R.style.IvoryPurpleTheme;
		Theme curTheme = getTheme();
	    if(curTheme != Theme.IvoryPurple) {
	    	if(curTheme == Theme.Walnut) {
	    		result = R.style.WalnutTheme;
	    	} else if(curTheme == Theme.GrayLime) {
	    		result = R.style.GrayLimeTheme;
	    	} else if(curTheme == Theme.GrayTangerine) {
	    		result = R.style.GrayTerraTheme;
	    	} else if(curTheme == Theme.BlackIris) {
	    		result = R.style.EbonyTheme;
	    	}
	    }
	    return result;
	}

	public static void setVolumeMute(boolean volumeMute) {
		UserSettings.volumeMute = volumeMute;
		UserSettings.volumeMuteLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("VolumeMute",volumeMute);
 		editor.commit();
	}
	
	/**
	 * Same mapping for dialog styles, with the branches in a different order. Each branch matches
	 * exactly one constant, so the order does not change the result.
	 */
	public static int getDialogThemeResId() {
		int result = R.style.IvoryPurpleDialogTheme;
		Theme curTheme = getTheme();
		if(curTheme != Theme.IvoryPurple) {
	    	if(curTheme == Theme.GrayLime) {
	    		result = R.style.GrayLimeDialogTheme;
	    	} else if(curTheme == Theme.GrayTangerine) {
	    		result = R.style.GrayTerraDialogTheme;
	    	} else if(curTheme == Theme.Walnut) {
	    		result = R.style.WalnutDialogTheme;
	    	} else if(curTheme == Theme.BlackIris) {
	    		result = R.style.EbonyDialogTheme;
	    	}
	    }
	    return result;
	}

	public static void setUseNotifications(boolean useNotifications) {
		UserSettings.useNotifications = useNotifications;
		UserSettings.useNotificationsLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("UseNotifications",useNotifications);
 		editor.commit();
	}

	public static void setAutoPause(boolean autoPause) {
		UserSettings.autoPause = autoPause;
		UserSettings.autoPauseLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("AutoPause",autoPause);
 		editor.commit();
	}
	
	public static boolean getShuffle() {		
		if(!shuffleLoaded) {
			shuffle = prefs.getBoolean("Shuffle", false);
			shuffleLoaded = true;
		}
		return shuffle;
		
	}
	
	public static void setAutoPlay(boolean autoPlay) {
		UserSettings.autoPlay = autoPlay;
		UserSettings.autoPlayLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("AutoPlay",autoPlay);
 		editor.commit();
	}
	
	public static boolean getContinuous() {		
		if(!continuousLoaded) {
			continuous = prefs.getBoolean("Continuous", true);
			continuousLoaded = true;
		}
		return continuous;
	}
	
	/**
	 * Mirrors getTheme, with Mid's ordinal as the fallback for a missing or out-of-range value.
	 * Loading here never notifies; only setAnimationQuality does.
	 */
	public static Level getAnimationQuality() {		
		int enumVal = defaultAnimationQuality.ordinal();
		if(!animationQualityLoaded) {
			enumVal = prefs.getInt("AnimationQuality", enumVal);
			if(enumVal < 0 || enumVal >= Level.values().length) {
				enumVal = defaultAnimationQuality.ordinal(); // if enum values changed, prevent crash
			}
			animationQuality = Level.values()[enumVal];
			animationQualityLoaded  = true;
		}

		return animationQuality;
	}

	public static void setLockScreenControls(boolean lockScreenControls) {
		UserSettings.lockScreenControls = lockScreenControls;
		UserSettings.lockScreenControlsLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("LockScreenControls",lockScreenControls);
 		editor.commit();
	}

	public static void setNotificationControls(boolean notificationControls) {
		UserSettings.notificationControls = notificationControls;
		UserSettings.notificationControlsLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("NotificationControls",notificationControls);
 		editor.commit();
	}

	public static boolean getVolumeBoost() {
		if(!volumeBoostLoaded) {
			volumeBoost = prefs.getBoolean("VolumeBoost", false);
			volumeBoostLoaded = true;
		}
		return volumeBoost;
	}

	public static void setKeepScreenOn(boolean keepScreenOn) {
		UserSettings.keepScreenOn = keepScreenOn;
		UserSettings.keepScreenOnLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("KeepScreenOn",keepScreenOn);
 		editor.commit();
	}

	public static boolean getVolumeMute() {
		if(!volumeMuteLoaded) {
			volumeMute = prefs.getBoolean("VolumeMute", false);
			volumeMuteLoaded = true;
		}
		return volumeMute;
	}

	public static void setSetUpSystemVolume(boolean setUpSystemVolume) {
		UserSettings.setUpSystemVolume = setUpSystemVolume;
		UserSettings.setUpSystemVolumeLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("SetUpSystemVolume",setUpSystemVolume);
 		editor.commit();
	}

	public static boolean getUseNotifications() {
		if(!useNotificationsLoaded) {
			useNotifications = prefs.getBoolean("UseNotifications", true);
			useNotificationsLoaded = true;
		}
		return useNotifications;
	}

	public static void setAlbumCovers(boolean albumCovers) {
		UserSettings.albumCovers = albumCovers;
		UserSettings.albumCoversLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("AlbumCovers",albumCovers);
 		editor.commit();
	}

	public static boolean getAutoPause() {
		if(!autoPauseLoaded) {
			autoPause = prefs.getBoolean("AutoPause", true);
			autoPauseLoaded = true;
		}
		return autoPause;
	}

	public static void setCassetteBacklight(boolean cassetteBacklight) {
		UserSettings.cassetteBacklight = cassetteBacklight;
		UserSettings.cassetteBacklightLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("CassetteBacklight",cassetteBacklight);
 		editor.commit();
	}

	public static boolean getAutoPlay() {
		if(!autoPlayLoaded) {
			autoPlay = prefs.getBoolean("AutoPlay", true);
			autoPlayLoaded = true;
		}
		return autoPlay;
	}
	public static void setUseEq(boolean useEq) {
		UserSettings.useEq = useEq;
		UserSettings.useEqLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("UseEQ",useEq);
 		editor.commit();
	}
	public static boolean getLockScreenControls() {
		if(!lockScreenControlsLoaded) {
			lockScreenControls = prefs.getBoolean("LockScreenControls", true);
			lockScreenControlsLoaded = true;
		}
		return lockScreenControls;
	}
	public static void setUseBassBoost( boolean useBassBoost) {
		UserSettings.useBassBoost = useBassBoost;
		UserSettings.useBassBoostLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("UseBassBoost",useBassBoost);
 		editor.commit();
	}
	public static boolean getNotificationControls() {
		if(!notificationControlsLoaded) {
			notificationControls = prefs.getBoolean("NotificationControls", true);
			notificationControlsLoaded = true;
		}
		return notificationControls;
	}
	public static void setSleepTimerDecreasing(boolean sleepTimerDecreasing) {
		UserSettings.sleepTimerDecreasing = sleepTimerDecreasing;
		UserSettings.sleepTimerDecreasingLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("SleepTimerDecreasing",sleepTimerDecreasing);
 		editor.commit();
	}
	public static boolean getKeepScreenOn() {
		if(!keepScreenOnLoaded) {
			keepScreenOn = prefs.getBoolean("KeepScreenOn", false);
			keepScreenOnLoaded = true;
		}
		return keepScreenOn;
	}
	public static void setSleepTimerFadingOut(boolean sleepTimerFadingOut) {
		UserSettings.sleepTimerFadingOut = sleepTimerFadingOut;
		UserSettings.sleepTimerFadingOutLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("SleepTimerFadingOut",sleepTimerFadingOut);
 		editor.commit();
	}
	public static boolean getSetUpSystemVolume() {
		if(!setUpSystemVolumeLoaded) {
			setUpSystemVolume = prefs.getBoolean("SetUpSystemVolume", false);
			setUpSystemVolumeLoaded = true;
		}
		return setUpSystemVolume;
	}
	public static void setSleepTimerWaitTillEnd(boolean sleepTimerWaitTillEnd) {
		UserSettings.sleepTimerWaitTillEnd = sleepTimerWaitTillEnd;
		UserSettings.sleepTimerWaitTillEndLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("SleepTimerWaitTillEnd",sleepTimerWaitTillEnd);
 		editor.commit();
	}
	public static boolean getAlbumCovers() {
		if(!albumCoversLoaded) {
			albumCovers = prefs.getBoolean("AlbumCovers", true);
			albumCoversLoaded = true;
		}
		return albumCovers;
	}
	/**
	 * Sets an in-memory flag only. It is not written to prefs, so it is false again after the
	 * process restarts.
	 */
	public static void markListingStale() {
		listingStale = true;
	}
	public static void setPinCurtains(boolean pinCurtains) {
		UserSettings.pinCurtains = pinCurtains;
		UserSettings.pinCurtainsLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("PinCurtains",pinCurtains);
 		editor.commit();
	}
	public static void setHideStatusBar( boolean hideStatusBar) {
		UserSettings.hideStatusBar = hideStatusBar;
		UserSettings.hideStatusBarLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("HideStatusBar",hideStatusBar);
 		editor.commit();
	}
	public static boolean getUseEq() {
		if(!useEqLoaded) {
			useEq = prefs.getBoolean("UseEQ", false);
			useEqLoaded = true;
		}
		return useEq;
	}
	public static void setAbcListing(boolean abcListing) {
		UserSettings.abcListing = abcListing;
		UserSettings.abcListingLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("ABCListing",abcListing);
 		editor.commit();
	}
	public static boolean getUseBassBoost() {
		if(!useBassBoostLoaded) {
			useBassBoost = prefs.getBoolean("UseBassBoost", false);
			useBassBoostLoaded = true;
		}
		return useBassBoost;
	}
	/**
	 * Returns 0 when no level was stored. The stored int is cast to short, matching what
	 * setBassBoostLevel wrote.
	 */
	public static short getBassBoostLevel() {
		if(!bassBoostLevelLoaded) {
			bassBoostLevel = (short)prefs.getInt("BassBoostLevel", 0);
			bassBoostLevelLoaded = true;
		}
		return bassBoostLevel;
	}
	public static void setRandomizeVinyl(boolean randomizeVinyl) {
		UserSettings.randomizeVinyl = randomizeVinyl;
		UserSettings.randomizeVinylLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("RandomizeVinyl",randomizeVinyl);
 		editor.commit();
	}
	public static short getEqPreset() {
		if(!eqPresetLoaded) {
			UserSettings.eqPreset = (short)prefs.getInt("EQPreset", 0);
			UserSettings.eqPresetLoaded = true;
		}
		return eqPreset;
	}
	public static void setPreferOrdinaryVinyl(boolean preferOrdinaryVinyl) {
		UserSettings.preferOrdinaryVinyl = preferOrdinaryVinyl;
		UserSettings.preferOrdinaryVinylLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("PreferOrdinaryVinyl",preferOrdinaryVinyl);
 		editor.commit();
	}
	/**
	 * The .7f fallback is also the value restoreDefaults writes.
	 */
	public static float getVolume() {
		if(!volumeLoaded) {
			volume = prefs.getFloat("Volume", .7f);
			volumeLoaded = true;
		}
		return volume;
	}
	public static void setRandomizeLabels(boolean randomizeLabels) {
		UserSettings.randomizeLabels = randomizeLabels;
		UserSettings.randomizeLabelsLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("RandomizeLabels",randomizeLabels);
 		editor.commit();
	}
	/**
	 * Same out-of-range fallback as the other enum getters, here to TechnicsSL1200MK2.
	 */
	public static TurntableModel getTurntableType() {
		if(!turntableTypeLoaded) {
			int modelOrdinal = prefs.getInt("TurntableType", defaultTurntableType.ordinal());
			if(modelOrdinal < 0 || modelOrdinal >= TurntableModel.values().length) {
				modelOrdinal = defaultTurntableType.ordinal();
			}
			turntableType = TurntableModel.values()[modelOrdinal];
			turntableTypeLoaded = true;
		}
		return turntableType;
	}
	public static void setScratching(boolean scratching) {
		UserSettings.scratching = scratching;
		UserSettings.scratchingLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("Scratching",scratching);
 		editor.commit();
	}
	/**
	 * Falls back to Normal for a missing or out-of-range ordinal.
	 */
	public static ZoomLevel getZoomLevel() {
		if(!zoomLevelLoaded) {
			int zoomLevelOrdinal = prefs.getInt("ZoomLevel", defaultZoomLevel.ordinal());
			if(zoomLevelOrdinal < 0 || zoomLevelOrdinal >= ZoomLevel.values().length) {
				zoomLevelOrdinal = defaultZoomLevel.ordinal();
			}
			zoomLevel = ZoomLevel.values()[zoomLevelOrdinal];
			zoomLevelLoaded = true;
		}
		return zoomLevel;
	}
	/**
	 * Like the other plain boolean setters, this fires no notifier. Later reads through
	 * getSmoothTonearmMovement return the cache, because the flag is now true.
	 */
	public static void setSmoothTonearmMovement(boolean smoothTonearmMovement) {
		UserSettings.smoothTonearmMovement = smoothTonearmMovement;
		UserSettings.smoothTonearmMovementLoaded = true;
		Editor editor = prefs.edit();
 		editor.putBoolean("SmoothTonearmMovement",smoothTonearmMovement);
 		editor.commit();
	}
}
