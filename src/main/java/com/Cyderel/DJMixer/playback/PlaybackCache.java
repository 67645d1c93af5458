/*
 * Static holder for the active SongList queue and the cached album, artist and folder lists,
 * shared across the app through plain getters and setters. The setters store the passed reference
 * as is, so callers and the cache share one list.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;

import java.util.ArrayList;

public class PlaybackCache {
    private static ArrayList cachedAlbums;
    private static ArrayList cachedArtists;
    private static ArrayList cachedFolders;
    private static SongList activeQueue;

    /**
     * Does nothing; the fields start null and are filled only by the setters.
     */
    public static void prepare() {
    }

    public static void setActiveQueue(SongList queue) {
        activeQueue = queue;
    }

    public static void setCachedAlbums(ArrayList albums) {
        cachedAlbums = albums;
    }

    /**
     * Each list is cleared in place before its reference is dropped, so any caller still holding
     * one from a getter sees it emptied.
     */
    public static void clearAll() {
        if (activeQueue != null) {
            activeQueue.clear();
            activeQueue = null;
        }

        if (cachedAlbums != null) {
            cachedAlbums.clear();
            cachedAlbums = null;
        }

        if (cachedArtists != null) {
            cachedArtists.clear();
            cachedArtists = null;
        }

        if (cachedFolders != null) {
            cachedFolders.clear();
            cachedFolders = null;
        }
    }

    public static void setCachedArtists(ArrayList artists) {
        cachedArtists = artists;
    }

    public static void setCachedFolders(ArrayList folders) {
        cachedFolders = folders;
    }

    public static SongList getActiveQueue() {
        return activeQueue;
    }

    public static ArrayList getCachedAlbums() {
        return cachedAlbums;
    }

    public static ArrayList getCachedArtists() {
        return cachedArtists;
    }

    public static ArrayList getCachedFolders() {
        return cachedFolders;
    }
}
