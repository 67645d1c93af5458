package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.state.RecordState;

import java.util.ArrayList;

/**
 * Single source list provider.
 * <p>
 * Holds the Discs.
 * Resolves the current or next disc, in order or at random.
 */
public class DiscResolver {
    private static ArrayList tracks;
    private static ItemSelector source;

    /**
     * With a null track, returns the disc whose value matches the stored disc id, else the
     * selector's current disc when randomizing, else the first disc, and moves the selector to it.
     * With a given track, it is returned unchanged unless random mode replaces it.
     */
    public static RecordState resolveTrack(RecordState track) {
        boolean random = UserSettings.getRandomizeVinyl();
        if (track == null) {
            track = findCurrentTrack();
            if (track == null) {
                if (random) {
                    track = (RecordState) source.getCurrent();
                } else {
                    // With an empty list and random mode off, the result stays null and the
                    // selector is not moved.
                    if (tracks.size() > 0) {
                        track = (RecordState) tracks.get(0);
                    }
                }
            }
            if (track != null) {
                source.setPosition(track.getValue());
            }
        } else if (random) {
            // When ordinary vinyl is preferred, only values up to 3 are replaced by a random pick;
            // higher values fall back to the first disc.
            if (!UserSettings.getPreferOrdinaryVinyl() || track.getValue() <= 3) {
                track = (RecordState) source.getCurrent();
            } else {
                track = (RecordState) tracks.get(0);
            }
        }
        return track;
    }

    public static ArrayList getTracks() {
        return tracks;
    }

    public static ItemSelector getSource() {
        return source;
    }

    // resolve next disc considering random settings
    public static RecordState resolveAltTrack(RecordState track) {
        boolean random = UserSettings.getRandomizeVinyl();
        if (track == null) {
            track = findCurrentTrack();
            if (track == null) {
                if (random) {
                    track = (RecordState) source.getNext();
                } else {
                    if (tracks.size() > 0) {
                        track = (RecordState) tracks.get(0);
                    }
                }
            }
            if (track != null) {
                source.setPosition(track.getValue());
            }
        } else if (random) {
            if (!UserSettings.getPreferOrdinaryVinyl() || track.getValue() <= 3) {
                track = (RecordState) source.getNext();
            } else {
                track = (RecordState) tracks.get(0);
            }
        }
        return track;
    }

    /**
     * Requires an app context; must run before either resolve method, which use tracks and source
     * without null checks.
     */
    public static void init() {
        tracks = PresetFactory.createDiscs(App.getContext());
        source = new ItemSelector();
        source.setItems(tracks);
    }

    /**
     * Clears the shared list, so callers holding getTracks() see it empty afterwards.
     */
    public static void release() {
        if (source != null) {
            source.dispose();
            source = null;
        }
        if (tracks != null) {
            tracks.clear();
            tracks = null;
        }
    }

    /**
     * Matches by value against the saved vinyl disc id; null before init, after release or with no
     * match.
     */
    public static RecordState findCurrentTrack() {
        if (tracks != null) {
            int position = AutoSettings.getVinylDiscId();
            for (Object obj : tracks) {
                RecordState track = (RecordState) obj;
                if (track.getValue() == position) {
                    return track;
                }
            }
        }
        return null;
    }
}
