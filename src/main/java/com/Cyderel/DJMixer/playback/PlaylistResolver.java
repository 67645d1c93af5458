package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.state.DeckState;

import java.util.ArrayList;

/**
 Single source list provider.

 Holds the Labels.
 Resolves the current or next label, in order or at random.
 */

public class PlaylistResolver {
    private static ArrayList tracks;
    private static ItemSelector source;

    private static final Object lock = new Object();

    /**
     * With a null track, returns the label whose kind matches the stored label id, else the
     * selector's current label when randomizing, else the first label, and moves the selector to
     * it. A given track is replaced only in random mode.
     */
    public static DeckState resolveTrack(DeckState track) {
        synchronized (lock) {
            boolean random = UserSettings.getRandomizeLabels();
            if (track == null) {
                track = findCurrentTrack();
                if (track == null) {
                    if (random) {
                        track = (DeckState) source.getCurrent();
                    } else {
                        // An empty list with random mode off yields null without moving the
                        // selector.
                        if (tracks.size() > 0) {
                            track = (DeckState) tracks.get(0);
                        }
                    }
                }
                if (track != null) {
                    source.setPosition(track.getKind());
                }
            } else if (random) {
                // Unlike discs, labels have no preference rule; random mode always takes the
                // selector's pick.
                track = (DeckState) source.getCurrent();
            }

            return track;
        }
    }

    public static ArrayList getTracks() {
        return tracks;
    }

    public static ItemSelector getSource() {
        return source;
    }

    // resolve next label considering random settings
    public static DeckState resolveAltTrack(DeckState track) {
        synchronized (lock) {
            boolean random = UserSettings.getRandomizeLabels();
            if (track == null) {
                track = findCurrentTrack();
                if (track == null) {
                    if (random) {
                        track = (DeckState) source.getNext();
                    } else {
                        if (tracks.size() > 0) {
                            track = (DeckState) tracks.get(0);
                        }
                    }
                }
                if (track != null) {
                    source.setPosition(track.getKind());
                }
            } else if (random) {
                track = (DeckState) source.getNext();
            }

            return track;
        }
    }

    /**
     * Builds the list under the same lock the resolve methods take, so they never see a
     * half-initialised selector.
     */
    public static void init() {
        synchronized (lock) {
            tracks = PresetFactory.createLabels(App.getContext());
            source = new ItemSelector();
            source.setItems(tracks);
        }
    }

    /**
     * Takes the same lock as the other methods, so they never see the list half released.
     */
    public static void release() {
        synchronized (lock) {
            if (source != null) {
                source.dispose();
                source = null;
            }
            if (tracks != null) {
                tracks.clear();
                tracks = null;
            }
        }
    }

    /**
     * Matches by kind against the saved label id; null before init, after release or with no
     * match.
     */
    public static DeckState findCurrentTrack() {
        synchronized (lock) {
            if (tracks != null) {
                int position = AutoSettings.getVinylLabelId();
                for (Object obj : tracks) {
                    DeckState track = (DeckState) obj;
                    if (track.getKind() == position) {
                        return track;
                    }
                }
            }

            return null;
        }
    }
}
