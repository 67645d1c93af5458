package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.state.DeckState;

import java.util.ArrayList;

/**
 Single source list provider.

 Holds the Labels.
 Resolves the current or next label, in order or at random.
 */

public class LabelResolver {
    private static ArrayList labels;
    private static ItemSelector source;

    private static final Object lock = new Object();

    /**
     * With a null label, returns the label whose id matches the stored label id, else the
     * selector's current label when randomizing, else the first label, and moves the selector to
     * it. A given label is replaced only in random mode.
     */
    public static DeckState resolveLabel(DeckState label) {
        synchronized (lock) {
            // The mode is read once per call, so every branch below sees the same setting.
            boolean random = UserSettings.getRandomizeLabels();
            if (label == null) {
                // findCurrentLabel takes this same lock again; Java monitors are reentrant, so the
                // nested call does not block.
                label = findCurrentLabel();
                if (label == null) {
                    if (random) {
                        label = (DeckState) source.getCurrent();
                    } else {
                        // An empty list with random mode off yields null without moving the
                        // selector.
                        if (labels.size() > 0) {
                            label = (DeckState) labels.get(0);
                        }
                    }
                }
                if (label != null) {
                    // This runs for every branch above, including the selector's own pick, so the
                    // selector always ends on the label handed back.
                    source.setPosition(label.getLabelId());
                }
            } else if (random) {
                // Unlike discs, labels have no preference rule; random mode always takes the
                // selector's pick.
                label = (DeckState) source.getCurrent();
            }

            return label;
        }
    }

    /**
     * Returns the list itself, not a copy; it is null before init and after release.
     */
    public static ArrayList getLabels() {
        return labels;
    }

    public static ItemSelector getSource() {
        return source;
    }

    // resolve next label considering random settings
    public static DeckState resolveAltLabel(DeckState label) {
        // This mirrors resolveLabel but advances with getNext in random mode. With random off, a
        // given label comes back unchanged.
        synchronized (lock) {
            boolean random = UserSettings.getRandomizeLabels();
            if (label == null) {
                label = findCurrentLabel();
                if (label == null) {
                    if (random) {
                        label = (DeckState) source.getNext();
                    } else {
                        if (labels.size() > 0) {
                            label = (DeckState) labels.get(0);
                        }
                    }
                }
                if (label != null) {
                    source.setPosition(label.getLabelId());
                }
            } else if (random) {
                label = (DeckState) source.getNext();
            }

            return label;
        }
    }

    /**
     * Builds the list under the same lock the resolve methods take, so they never see a
     * half-initialised selector.
     */
    public static void init() {
        synchronized (lock) {
            // The list and selector are built inside the lock, so a waiting resolve sees either
            // both old or both new.
            labels = PresetFactory.createLabels(App.getContext());
            source = new ItemSelector();
            source.setItems(labels);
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
            if (labels != null) {
                // Clearing before dropping empties the list for anyone still holding it from
                // getLabels.
                labels.clear();
                labels = null;
            }
        }
    }

    /**
     * Matches by id against the saved label id; null before init, after release or with no
     * match.
     */
    public static DeckState findCurrentLabel() {
        synchronized (lock) {
            if (labels != null) {
                int position = AutoSettings.getVinylLabelId();
                // The first label with a matching id wins; later duplicates are never returned.
                for (Object obj : labels) {
                    DeckState label = (DeckState) obj;
                    if (label.getLabelId() == position) {
                        return label;
                    }
                }
            }

            return null;
        }
    }
}
