/*
 * Builds fixed catalogues of turntables, discs and labels as raw ArrayLists of state objects, and
 * filters turntable or disc lists by category. Each catalogue numbers its entries with a byte id
 * counted from zero in creation order, so an entry's id equals its index in the returned list. The
 * filters add the duplicate() of each match rather than the stored element. The label catalogue
 * depends on the default locale: three extra entries are appended only when isCyrillicLocale
 * matches the current language.
 */
package com.Cyderel.DJMixer.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.model.HistoryMode;
import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.model.SoundProfile;
import com.Cyderel.DJMixer.model.Speed;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.state.ScreenRegion;
import com.Cyderel.DJMixer.state.TurntableState;

import java.util.ArrayList;
import java.util.Locale;

public class PresetFactory {
    /**
     * Returns six turntables with ids 0 to 5, each given its pitch by setPitch after construction
     * rather than through the constructor.
     */
    public static ArrayList createTurntables(Context p_context)
    {
        ArrayList t_output = new ArrayList();
        TurntableState t_turntable;
        // Post-increment hands out 0 to the first entry; a byte id stays non-negative only while
        // the list has fewer than 128 entries.
        byte t_counter = 0;

        // Every entry passes, in order, the id, name and description strings, a model, a sound
        // profile, a country string, a number and a preview drawable.
        t_turntable = new TurntableState(t_counter++, R.string.turntable_sl1200mk2_name, R.string.turntable_sl1200mk2_description,
                TurntableModel.TechnicsSL1200MK2, SoundProfile.Vintage, R.string.country_japan, 1979, R.drawable.tt_sl1200mk2_preview);
        // Each model gets its own pitch value; entries 3 and 4 share 0.44f.
        t_turntable.setPitch(0.48f);
        t_output.add(t_turntable);

        t_turntable = new TurntableState(t_counter++, R.string.turntable_psx2_name, R.string.turntable_psx2_description,
                TurntableModel.SonyPSX2, SoundProfile.Vintage, R.string.country_japan, 1977, R.drawable.tt_psx2_preview);
        t_turntable.setPitch(0.52f);
        t_output.add(t_turntable);

        t_turntable = new TurntableState(t_counter++, R.string.turntable_qla95_name, R.string.turntable_qla95_description,
                TurntableModel.VictorQLA95, SoundProfile.Vintage, R.string.country_japan, 1982, R.drawable.tt_qla95_preview);
        t_turntable.setPitch(0.57f);
        t_output.add(t_turntable);

        t_turntable = new TurntableState(t_counter++, R.string.turntable_pdx3k_name, R.string.turntable_pdx3k_description,
                TurntableModel.VestaxPDX3000, SoundProfile.Modern, R.string.country_japan, 1999, R.drawable.tt_pdx3k_preview);
        t_turntable.setPitch(0.44f);
        t_output.add(t_turntable);

        t_turntable = new TurntableState(t_counter++, R.string.turntable_ttxusb_name, R.string.turntable_ttxusb_description,
                TurntableModel.NumarkTTXUSB, SoundProfile.Modern, R.string.country_usa, 2007, R.drawable.tt_ttxusb_preview);
        t_turntable.setPitch(0.44f);
        t_output.add(t_turntable);

        // Audiophile is used by this entry alone, so filtering by it yields one turntable.
        t_turntable = new TurntableState(t_counter++, R.string.turntable_model25_name, R.string.turntable_model25_description,
                TurntableModel.Palmer25, SoundProfile.Audiophile, R.string.country_uk, 2007, R.drawable.tt_palmer25_preview);
        t_turntable.setPitch(0.77f);
        t_output.add(t_turntable);

        return t_output;
    }

    /**
     * Walks the list by index, casts each element to TurntableState and keeps those whose sound
     * profile is the same enum constant as p_category. With the list from createTurntables,
     * Vintage yields copies of ids 0, 1 and 2, Modern ids 3 and 4, Audiophile id 5. An empty input
     * gives an empty list, and an element of another type throws ClassCastException.
     */
    public static ArrayList filterTurntablesByCategory(ArrayList p_turntables, SoundProfile p_category)
    {
        ArrayList t_output = new ArrayList();
        TurntableState t_turntable;

        for (int i = 0; i < p_turntables.size(); i ++)
        {
            t_turntable = (TurntableState)p_turntables.get(i);

            // Reference comparison is enough for enum constants; a null category matches only
            // entries whose profile is null.
            if (t_turntable.getSoundProfile() == p_category)
                t_output.add(t_turntable.duplicate());
        }

        return t_output;
    }

    /**
     * Same filtering as for turntables, on RecordState colourway. With the list from createDiscs,
     * SingleColored yields copies of ids 0 to 8 and MultiColored copies of ids 9 to 20.
     */
    public static ArrayList filterDiscsByColorType(ArrayList p_discs, RecordColor p_category)
    {
        ArrayList t_output = new ArrayList();
        RecordState t_disc;

        for (int i = 0; i < p_discs.size(); i ++)
        {
            t_disc = (RecordState)p_discs.get(i);

            if (t_disc.getColorway() == p_category)
                t_output.add(t_disc.duplicate());
        }

        return t_output;
    }

    /**
     * Compares only the language part of the default locale against nine fixed codes by exact
     * string equality, so the region is ignored: any locale whose language is "ru" matches
     * whatever its country.
     */
    private static boolean isCyrillicLocale()
    {
        String t_loc = Locale.getDefault().getLanguage();
        return (t_loc.equals("ru") || t_loc.equals("uk") || t_loc.equals("be") || t_loc.equals("et") ||
                t_loc.equals("lv") || t_loc.equals("lt") || t_loc.equals("ka") || t_loc.equals("hy") || t_loc.equals("az"));
    }

    /**
     * Returns 21 discs with ids 0 to 20. Each entry passes the id, a name string, colour type,
     * size and speed, three drawable slots and a preview drawable; -1 appears where other entries
     * pass a drawable id.
     */
    public static ArrayList createDiscs(Context p_context)
    {
        ArrayList t_output = new ArrayList();
        byte t_count = 0;

        t_output.add(new RecordState(t_count++, R.string.parts_12LPBlack, RecordColor.SingleColored, RecordSize.LP12, Speed.Rpm33,
                                     R.drawable.disc_12lp_black, R.drawable.disc_12lp_black_movable, -1, R.drawable.disc_12lp_black_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_10EP, RecordColor.SingleColored, RecordSize.EP10, Speed.Rpm78,
                                     R.drawable.disc_10ep_black, R.drawable.disc_10ep_black_movable, -1, R.drawable.disc_10ep_black_preview));

        // The three records before the maxi single each use a different size and speed: LP12 at
        // 33, EP10 at 78 and Single7 at 45.
        t_output.add(new RecordState(t_count++, R.string.parts_7Single, RecordColor.SingleColored, RecordSize.Single7, Speed.Rpm45,
                                     R.drawable.disc_7single_black, R.drawable.disc_7single_black_movable, -1, R.drawable.disc_7single_black_preview));

        // Uses the same drawables as id 0 and differs from it only in name string and speed, Rpm45
        // instead of Rpm33.
        t_output.add(new RecordState(t_count++, R.string.parts_12MaxiSingle, RecordColor.SingleColored, RecordSize.LP12, Speed.Rpm45,
                                     R.drawable.disc_12lp_black, R.drawable.disc_12lp_black_movable, -1, R.drawable.disc_12lp_black_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPNavy, RecordColor.SingleColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_navy, R.drawable.disc_12lp_navy_movable, -1, R.drawable.disc_12lp_navy_preview));

        // Shares the navy movable drawable with id 4, so changing that resource alters both discs.
        t_output.add(new RecordState(t_count++, R.string.parts_12LPBlue, RecordColor.SingleColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_blue, R.drawable.disc_12lp_navy_movable, -1, R.drawable.disc_12lp_blue_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPOrange, RecordColor.SingleColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_orange, R.drawable.disc_12lp_orange_movable, -1, R.drawable.disc_12lp_orange_preview));

        // Shares the orange movable drawable with id 6.
        t_output.add(new RecordState(t_count++, R.string.parts_12LPRed, RecordColor.SingleColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_red, R.drawable.disc_12lp_orange_movable, -1, R.drawable.disc_12lp_red_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPWhite, RecordColor.SingleColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_white, R.drawable.disc_12lp_white_movable, -1, R.drawable.disc_12lp_white_preview));

        // All multicoloured entries share the name string parts_12LPMulticolor and differ only in
        // drawables, so the name alone cannot tell them apart.
        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_black, R.drawable.disc_12lp_goth2, -1, R.drawable.disc_12lp_goth2_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_black, R.drawable.disc_12lp_goth1, -1, R.drawable.disc_12lp_goth1_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                R.drawable.disc_12lp_white, R.drawable.disc_12lp_goth3, -1, R.drawable.disc_12lp_goth3_preview));



        // From here the first drawable slot is -1 and the third carries a shine drawable, either
        // the hi or the lo variant, instead of -1.
        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_01, R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_01_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_03, R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_03_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_04, R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_04_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_yellow1, R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_yellow1_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_yellow2, R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_yellow2_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_green1, R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_green1_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_02, R.drawable.disc_12lp_multicolor_shine_hi, R.drawable.disc_12lp_multicolor_02_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_blue3, R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_blue3_preview));

        t_output.add(new RecordState(t_count++, R.string.parts_12LPMulticolor, RecordColor.MultiColored, RecordSize.LP12, Speed.Rpm33,
                -1, R.drawable.disc_12lp_multicolor_blue2, R.drawable.disc_12lp_multicolor_shine_lo, R.drawable.disc_12lp_multicolor_blue2_preview));

        return t_output;
    }

    /**
     * Returns six labels with ids 0 to 5, plus three more with ids 6 to 8 when isCyrillicLocale is
     * true; the counter only advances for added entries, so ids stay contiguous either way.
     */
    public static ArrayList createLabels(Context p_context)
    {
        ArrayList t_output = new ArrayList();
        byte t_count = 0;
        DeckState t_label;

        // Added directly with no text areas set; it is the only label passing true and a mask
        // drawable where the others pass false and -1.
        t_output.add(new DeckState(t_count++, R.string.label_album_cover_name, R.string.label_album_cover_desc, HistoryMode.Original,
                R.drawable.label_album_cover_preview, -1, -1, true, R.drawable.label_album_cover_mask));

        t_label = new DeckState(t_count++, R.string.label_default_name, R.string.label_default_desc, HistoryMode.Original,
                R.drawable.label_default_preview, R.drawable.label_default_background, -1, false, -1);
        // Rect takes left, top, right, bottom, so each area here is a horizontal line of zero
        // height: this one spans x 170 to 830 at y 820, width 660. In every label the left and
        // right areas pass true and the top and bottom areas false.
        t_label.setLeftArea(new ScreenRegion(new Rect(170, 820, 830, 820), -1, 44, true));
        t_label.setRightArea(new ScreenRegion(new Rect(150, 760, 850, 760), -1, 44, true));
        t_label.setTopArea(new ScreenRegion(new Rect(80, 640, 920, 640), -1, 44, false));
        t_label.setBottomArea(new ScreenRegion(new Rect(300, 910, 700, 910), -1, 30, false));
        t_output.add(t_label);

        t_label = new DeckState(t_count++, R.string.label_capitol_rainbow_name, R.string.label_capitol_rainbow_desc, HistoryMode.Historical,
                R.drawable.label_capitol_rainbow_preview, R.drawable.label_capitol_rainbow_background, -1, false, -1);
        // Packs alpha 255 and channels 0x85, 0x88, 0x7f into the opaque colour int 0xff85887f,
        // shared by all four areas of this label.
        int t_color = Color.argb(255, 0x85, 0x88, 0x7f);
        t_label.setLeftArea(new ScreenRegion(new Rect(85, 420, 930, 420), t_color, 44, true));
        t_label.setRightArea(new ScreenRegion(new Rect(110, 360, 910, 360), t_color, 44, true));
        t_label.setTopArea(new ScreenRegion(new Rect(155, 720, 855, 720), t_color, 44, false));
        t_label.setBottomArea(new ScreenRegion(new Rect(300, 875, 690, 875), t_color, 32, false));
        t_output.add(t_label);

        // This label is added without any text areas, unlike its b variant.
        t_label = new DeckState(t_count++, R.string.label_vertigo_swirl_a_name, R.string.label_vertigo_swirl_a_desc, HistoryMode.Historical,
                R.drawable.label_vertigo_swirl_a_preview, R.drawable.label_vertigo_swirl_a_background, -1, false, -1);
        t_output.add(t_label);

        t_label = new DeckState(t_count++, R.string.label_vertigo_swirl_b_name, R.string.label_vertigo_swirl_b_desc, HistoryMode.Historical,
                R.drawable.label_vertigo_swirl_b_preview, R.drawable.label_vertigo_swirl_b_background, -1, false, -1);
        t_label.setLeftArea(new ScreenRegion(new Rect(180, 840, 830, 840), 0xff000000, 44, true));
        t_label.setRightArea(new ScreenRegion(new Rect(135, 780, 885, 780), 0xff000000, 44, true));
        t_label.setTopArea(new ScreenRegion(new Rect(55, 625, 960, 625), 0xff000000, 44, false));
        // The bottom area lies at y 278, above the top area at y 625, whereas the other labels
        // with areas place their bottom area lowest.
        t_label.setBottomArea(new ScreenRegion(new Rect(700, 278, 900, 278), 0xff000000, 28, false));
        t_output.add(t_label);

        t_label = new DeckState(t_count++, R.string.label_atlantic_green_name, R.string.label_atlantic_green_desc, HistoryMode.Historical,
                R.drawable.label_atlantic_green_preview, R.drawable.label_atlantic_green_background, -1, false, -1);
        t_label.setLeftArea(new ScreenRegion(new Rect(150, 795, 860, 795), 0xff000000, 44, true));
        t_label.setRightArea(new ScreenRegion(new Rect(60, 350, 960, 350), 0xff000000, 44, true));
        t_label.setTopArea(new ScreenRegion(new Rect(100, 720, 910, 720), 0xff000000, 44, false));
        t_label.setBottomArea(new ScreenRegion(new Rect(230, 860, 780, 860), 0xff000000, 32, false));
        t_output.add(t_label);

        // Melody labels are only offered for the languages checked in isCyrillicLocale()
        if (isCyrillicLocale())
        {
            // The three Melody labels use identical area geometry and sizes; only the drawables,
            // description strings and text colour differ.
            t_label = new DeckState(t_count++, R.string.label_melody_name, R.string.label_melody_white_desc, HistoryMode.Historical,
                    R.drawable.label_melody_white_preview, R.drawable.label_melody_white, -1, false, -1);
            t_label.setLeftArea(new ScreenRegion(new Rect(180, 700, 830, 700), 0xff000000, 44, true));
            t_label.setRightArea(new ScreenRegion(new Rect(135, 750, 885, 750), 0xff000000, 44, true));
            t_label.setTopArea(new ScreenRegion(new Rect(55, 800, 960, 800), 0xff000000, 44, false));
            t_label.setBottomArea(new ScreenRegion(new Rect(230, 900, 780, 900), 0xff000000, 32, false));
            t_output.add(t_label);

            // Reuses the white label's description string while taking its own blue preview and
            // background.
            t_label = new DeckState(t_count++, R.string.label_melody_name, R.string.label_melody_white_desc, HistoryMode.Historical,
                    R.drawable.label_melody_blue_preview, R.drawable.label_melody_blue, -1, false, -1);
            // Packs alpha 255 and channels 100, 111, 136 into 0xff646f88, used for all four areas
            // of the blue label.
            int t_color1 = Color.argb(255, 100, 111, 136);
            t_label.setLeftArea(new ScreenRegion(new Rect(180, 700, 830, 700), t_color1, 44, true));
            t_label.setRightArea(new ScreenRegion(new Rect(135, 750, 885, 750), t_color1, 44, true));
            t_label.setTopArea(new ScreenRegion(new Rect(55, 800, 960, 800), t_color1, 44, false));
            t_label.setBottomArea(new ScreenRegion(new Rect(230, 900, 780, 900), t_color1, 32, false));
            t_output.add(t_label);

            t_label = new DeckState(t_count++, R.string.label_melody_name, R.string.label_melody_pink_desc, HistoryMode.Historical,
                    R.drawable.label_melody_pink_preview, R.drawable.label_melody_pink, -1, false, -1);
            t_label.setLeftArea(new ScreenRegion(new Rect(180, 700, 830, 700), 0xff000000, 44, true));
            t_label.setRightArea(new ScreenRegion(new Rect(135, 750, 885, 750), 0xff000000, 44, true));
            t_label.setTopArea(new ScreenRegion(new Rect(55, 800, 960, 800), 0xff000000, 44, false));
            t_label.setBottomArea(new ScreenRegion(new Rect(230, 900, 780, 900), 0xff000000, 32, false));
            t_output.add(t_label);
        }

        // The list holds six entries, or nine when the locale check passed.
        return t_output;
    }
}
