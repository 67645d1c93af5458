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
    /**
     * Raw list of RecordState; every read casts, so other element types throw ClassCastException.
     */
    private static ArrayList discs;
    private static ItemSelector source;

    /**
     * With a null disc, returns the disc whose value matches the stored disc id, else the
     * selector's current disc when randomizing, else the first disc, and moves the selector to it.
     * With a given disc, it is returned unchanged unless random mode replaces it.
     */
    public static RecordState resolveDisc(RecordState disc) {
        boolean random = UserSettings.getRandomizeVinyl();
        if (disc == null) {
            disc = findCurrentDisc();
            if (disc == null) {
                if (random) {
                    disc = (RecordState) source.getCurrent();
                } else {
                    // With an empty list and random mode off, the result stays null and the
                    // selector is not moved.
                    if (discs.size() > 0) {
                        disc = (RecordState) discs.get(0);
                    }
                }
            }
            if (disc != null) {
                // The selector is positioned by the disc's value, not by its index in discs.
                source.setPosition(disc.getValue());
            }
        } else if (random) {
            // When ordinary vinyl is preferred, only values up to 3 are replaced by a random pick;
            // higher values fall back to the first disc.
            if (!UserSettings.getPreferOrdinaryVinyl() || disc.getValue() <= 3) {
                disc = (RecordState) source.getCurrent();
            } else {
                disc = (RecordState) discs.get(0);
            }
        }
        return disc;
    }

    public static ArrayList getDiscs() {
        return discs;
    }

    public static ItemSelector getSource() {
        return source;
    }

    // resolve next disc considering random settings
    public static RecordState resolveAltDisc(RecordState disc) {
        // Mirrors resolveDisc, except that random mode asks the selector for its next disc instead
        // of the current one.
        boolean random = UserSettings.getRandomizeVinyl();
        if (disc == null) {
            disc = findCurrentDisc();
            if (disc == null) {
                if (random) {
                    disc = (RecordState) source.getNext();
                } else {
                    if (discs.size() > 0) {
                        disc = (RecordState) discs.get(0);
                    }
                }
            }
            if (disc != null) {
                source.setPosition(disc.getValue());
            }
        } else if (random) {
            if (!UserSettings.getPreferOrdinaryVinyl() || disc.getValue() <= 3) {
                disc = (RecordState) source.getNext();
            } else {
                disc = (RecordState) discs.get(0);
            }
        }
        return disc;
    }

    /**
     * Requires an app context; must run before either resolve method, which use discs and source
     * without null checks.
     */
    public static void init() {
        discs = PresetFactory.createDiscs(App.getContext());
        // Replaces any earlier list and selector; the old selector is not disposed here.
        source = new ItemSelector();
        source.setItems(discs);
    }

    /**
     * Clears the shared list, so callers holding getDiscs() see it empty afterwards.
     */
    public static void release() {
        if (source != null) {
            source.dispose();
            source = null;
        }
        if (discs != null) {
            discs.clear();
            discs = null;
        }
    }

    /**
     * Matches by value against the saved vinyl disc id; null before init, after release or with no
     * match.
     */
    public static RecordState findCurrentDisc() {
        if (discs != null) {
            // The saved id is compared with each disc's value, not used as a list index.
            int position = AutoSettings.getVinylDiscId();
            // With repeated values the first match in list order wins.
            for (Object obj : discs) {
                RecordState disc = (RecordState) obj;
                if (disc.getValue() == position) {
                    return disc;
                }
            }
        }
        return null;
    }
}
