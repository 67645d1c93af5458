package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;

import java.util.ArrayList;

public class PlaybackCache {
    private static ArrayList cachedTracks;
    private static ArrayList cachedPlaylists;
    private static ArrayList cachedArtists;
    private static SongList activeQueue;

    /**
     * Does nothing; caches are filled through the setters.
     */
    public static void prepare() {
    }

    public static void setActiveQueue(SongList queue) {
        activeQueue = queue;
    }

    public static void setCachedTracks(ArrayList queue) {
        cachedTracks = queue;
    }

    /**
     * Clears each list in place before dropping it, so any other holder of the same list also sees
     * it empty.
     */
    public static void clearAll() {
        if (activeQueue != null) {
            activeQueue.clear();
            activeQueue = null;
        }

        if (cachedTracks != null) {
            cachedTracks.clear();
            cachedTracks = null;
        }

        if (cachedPlaylists != null) {
            cachedPlaylists.clear();
            cachedPlaylists = null;
        }

        if (cachedArtists != null) {
            cachedArtists.clear();
            cachedArtists = null;
        }
    }

    public static void setCachedPlaylists(ArrayList playlists) {
        cachedPlaylists = playlists;
    }

    public static void setCachedArtists(ArrayList artists) {
        cachedArtists = artists;
    }

    public static SongList getActiveQueue() {
        return activeQueue;
    }

    public static ArrayList getCachedTracks() {
        return cachedTracks;
    }

    public static ArrayList getCachedPlaylists() {
        return cachedPlaylists;
    }

    public static ArrayList getCachedArtists() {
        return cachedArtists;
    }
}
