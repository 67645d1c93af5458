/*
 * Keeps its own preferences file of track position, page indices, chosen disc and label ids, a
 * rating flag and saved list scroll positions. init must run first: it opens the file, and every
 * getter and setter uses it without a null check. Each scalar pairs a cached field with a Loaded
 * flag, which is filled either on the first getter call or by any setter. On the first init
 * against a fresh file, migrateOldSettings pulls five values from the older UserSettings file
 * through the setters, so both the cache and the file are filled.
 */
package com.Cyderel.DJMixer.playback;

import android.content.Context;
import android.content.SharedPreferences;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.util.ListPosition;

/**
 * Persists runtime playback and navigation state in the "AutoSettings" preferences.
 * Values are read lazily once and cached; setters update the cache and commit immediately.
 */
public class AutoSettings {
    /**
     * Null until init, so reading or writing any value before init throws NullPointerException.
     */
    private static SharedPreferences prefs;

    /**
     * The first five names are also the keys read from the UserSettings file during migration, so
     * renaming one of them breaks that copy.
     */
    private static final String TRACK_ORDER_ID = "TrackOrderId";
    private static final String LOADING_COUNT = "LoadingCount";
    private static final String TRACK_MUSIC_ID = "TrackMusicId";
    private static final String TRACK_POSITION = "TrackPosition";
    private static final String RATED = "Rated";
    private static final String VINYL_DISC_ID = "VinylDiscId";
    private static final String VINYL_LABEL_ID = "VinylLabelId";
    private static final String PAGE = "Page";
    private static final String PAGE_SETTINGS = "PageSettings";
    private static final String PAGE_ALL_CONTENT = "PageAllContent";
    private static final String PAGE_ARTIST_CONTENT = "PageArtistContent";

    /**
     * Cached values; each one means something only while its matching Loaded flag below is true.
     */
    private static long loadingCount;
    private static boolean rated;
    private static int vinylDiscId;
    private static int vinylLabelId;
    private static int page;
    private static int pageSettings;
    private static int pageAllContent;
    private static int pageArtistContent;
    private static long trackMusicId;
    private static int trackOrderId;
    private static int trackPosition;

    /**
     * A false flag makes the getter read the file once; setters set it to true, so the value just
     * written is returned without another read.
     */
    private static boolean loadingCountLoaded = false;
    private static boolean ratedLoaded = false;
    private static boolean trackOrderIdLoaded = false;
    private static boolean trackMusicIdLoaded = false;
    private static boolean trackPositionLoaded = false;
    private static boolean pageLoaded = false;
    private static boolean pageSettingsLoaded = false;
    private static boolean pageAllContentLoaded = false;
    private static boolean pageArtistContentLoaded = false;
    private static boolean vinylDiscIdLoaded = false;
    private static boolean vinylLabelIdLoaded = false;

    /**
     * Builds a ListPosition from three keys prefixed by id: for id "Albums" it reads "AlbumsKey",
     * "AlbumsTop" and "AlbumsOffset", each falling back to the ListPosition default. Unlike the
     * scalars it is not cached, so it reads the file on every call; a null or empty id yields
     * null.
     */
    public static ListPosition getSettings(String id) {
        if (id != null && !id.isEmpty()) {
            int key = prefs.getInt(id + "Key", ListPosition.DEFAULT_KEY);
            int top = prefs.getInt(id + "Top", ListPosition.DEFAULT_TOP);
            int offset = prefs.getInt(id + "Offset", ListPosition.DEFAULT_OFFSET);
            ListPosition state = new ListPosition(key, top, offset);
            return state;
        }

        return null;
    }

    /**
     * prefs must be assigned before the migration runs, because the migration writes through the
     * setters.
     */
    public static void init() {
        prefs = App.getContext().getSharedPreferences("AutoSettings", Context.MODE_PRIVATE);
        migrateOldSettings();
    }

    /**
     * Each setter updates the cache first and then commits synchronously, so the call blocks until
     * the write finishes.
     */
    public static void setTrackOrderId(int order) {
        trackOrderId = order;
        trackOrderIdLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(TRACK_ORDER_ID, order);
        edit.commit();
    }

    public static void setLoadingCount(long loadCount) {
        loadingCount = loadCount;
        loadingCountLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(LOADING_COUNT, loadCount);
        edit.commit();
    }

    /**
     * Writes, in one commit, the three keys that getSettings reads; a null or empty id, or a null
     * state, is ignored and nothing is written.
     */
    public static void putSettings(String id, ListPosition state) {
        if (id != null && !id.isEmpty() && state != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(id + "Key", state.key);
            edit.putInt(id + "Top", state.top);
            edit.putInt(id + "Offset", state.offset);
            edit.commit();
        }
    }

    public static void setRated(boolean rate) {
        rated = rate;
        ratedLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(RATED, rate);
        edit.commit();
    }

    public static long getLoadingCount() {
        if (!loadingCountLoaded) {
            // Zero when nothing has been stored.
            loadingCount = prefs.getLong(LOADING_COUNT, 0);
            loadingCountLoaded = true;
        }
        return loadingCount;
    }

    public static void setTrackPosition(int position) {
        trackPosition = position;
        trackPositionLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(TRACK_POSITION, position);
        edit.commit();
    }

    public static void setTrackMusicId(long musicId) {
        trackMusicId = musicId;
        trackMusicIdLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(TRACK_MUSIC_ID, musicId);
        edit.commit();
    }

    public static void setPage(int value) {
        page = value;
        pageLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PAGE, value);
        edit.commit();
    }

    public static boolean isRated() {
        if (!ratedLoaded) {
            rated = prefs.getBoolean(RATED, false);
            ratedLoaded = true;
        }
        return rated;
    }

    public static int getTrackOrderId() {
        if (!trackOrderIdLoaded) {
            // Falls back to -1 when no order has been stored, which matches the default the
            // migration uses.
            trackOrderId = prefs.getInt(TRACK_ORDER_ID, -1);
            trackOrderIdLoaded = true;
        }
        return trackOrderId;
    }

    public static void setPageSettings(int value) {
        pageSettings = value;
        pageSettingsLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PAGE_SETTINGS, value);
        edit.commit();
    }

    public static long getTrackMusicId() {
        if (!trackMusicIdLoaded) {
            // Also -1 when absent, the same default the migration uses.
            trackMusicId = prefs.getLong(TRACK_MUSIC_ID, -1);
            trackMusicIdLoaded = true;
        }
        return trackMusicId;
    }

    public static void setPageAllContent(int value) {
        pageAllContent = value;
        pageAllContentLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PAGE_ALL_CONTENT, value);
        edit.commit();
    }

    public static int getTrackPosition() {
        if (!trackPositionLoaded) {
            trackPosition = prefs.getInt(TRACK_POSITION, 0);
            trackPositionLoaded = true;
        }
        return trackPosition;
    }

    public static void setPageArtistContent(int value) {
        pageArtistContent = value;
        pageArtistContentLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PAGE_ARTIST_CONTENT, value);
        edit.commit();
    }

    public static int getPageSettings() {
        if (!pageSettingsLoaded) {
            // Unlike the other page indices, this one defaults to 3 rather than 0.
            pageSettings = prefs.getInt(PAGE_SETTINGS, 3);
            pageSettingsLoaded = true;
        }
        return pageSettings;
    }

    public static void setVinylDiscId(int discId) {
        vinylDiscId = discId;
        vinylDiscIdLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(VINYL_DISC_ID, discId);
        edit.commit();
    }

    public static int getPageAllContent() {
        if (!pageAllContentLoaded) {
            pageAllContent = prefs.getInt(PAGE_ALL_CONTENT, 0);
            pageAllContentLoaded = true;
        }
        return pageAllContent;
    }

    public static void setVinylLabelId(int labelId) {
        vinylLabelId = labelId;
        vinylLabelIdLoaded = true;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(VINYL_LABEL_ID, labelId);
        edit.commit();
    }

    public static int getPageArtistContent() {
        if (!pageArtistContentLoaded) {
            pageArtistContent = prefs.getInt(PAGE_ARTIST_CONTENT, 0);
            pageArtistContentLoaded = true;
        }

        return pageArtistContent;
    }

    public static int getVinylDiscId() {
        if (!vinylDiscIdLoaded) {
            vinylDiscId = prefs.getInt(VINYL_DISC_ID, 0);
            vinylDiscIdLoaded = true;
        }

        return vinylDiscId;
    }

    public static int getVinylLabelId() {
        if (!vinylLabelIdLoaded) {
            vinylLabelId = prefs.getInt(VINYL_LABEL_ID, 0);
            vinylLabelIdLoaded = true;
        }

        return vinylLabelId;
    }

    // one-time copy of values previously kept in "UserSettings"
    private static void migrateOldSettings() {
        // The Copied flag makes this run once per preferences file. Each value goes through its
        // setter, so the caches and Loaded flags are set as a side effect and later getters skip
        // the file.
        if (!prefs.getBoolean("Copied", false)) {
            SharedPreferences userSettings = App.getContext().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
            if (userSettings != null) {
                // Keys missing from UserSettings are written here with the same defaults the
                // getters use, so a fresh install stores LoadingCount 0, Rated false, TrackOrderId
                // -1, TrackMusicId -1 and TrackPosition 0.
                long longVal = userSettings.getLong(LOADING_COUNT, 0);
                setLoadingCount(longVal);

                boolean boolVal = userSettings.getBoolean(RATED, false);
                setRated(boolVal);

                int intVal = userSettings.getInt(TRACK_ORDER_ID, -1);
                setTrackOrderId(intVal);

                longVal = userSettings.getLong(TRACK_MUSIC_ID, -1);
                setTrackMusicId(longVal);

                intVal = userSettings.getInt(TRACK_POSITION, 0);
                setTrackPosition(intVal);
            }

            // The flag is committed only after the copies, so if the process stops partway
            // through, the next init repeats the whole copy.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("Copied", true);
            edit.commit();
        }
    }
}
