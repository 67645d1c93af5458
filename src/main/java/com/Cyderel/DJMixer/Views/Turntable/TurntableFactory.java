/*
 * Builds the skin for a turntable model. Each listed model gets its own painter, loaded with its
 * matching layout plus the context, model, record and deck state before return. A model with no
 * case leaves the result null instead of a default skin.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import android.content.Context;

import com.Cyderel.DJMixer.Views.Turntable.Skins.Palmer25Turntable;
import com.Cyderel.DJMixer.Views.Turntable.Skins.Pdx3kSkin;
import com.Cyderel.DJMixer.Views.Turntable.Skins.Psx2TurntablePainter;
import com.Cyderel.DJMixer.Views.Turntable.Skins.Qla95Skin;
import com.Cyderel.DJMixer.Views.Turntable.Skins.Sl1200Mk2TurntablePainter;
import com.Cyderel.DJMixer.Views.Turntable.Skins.TtxUsbTurntable;
import com.Cyderel.DJMixer.Views.Turntable.Skins.TurntableSkin;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Palmer25Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Pdx3kLayout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Psx2Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Qla95Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Sl1200Mk2Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.TtxUsbLayout;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;

public class TurntableFactory {
    public static TurntableSkin create(Context context, TurntableModel model, RecordState record, DeckState deck) {
        TurntableSkin newSkin = null;
        // Every case calls load with the same arguments and differs only in painter and layout
        // class.
        switch(model) {
            case SonyPSX2:
                newSkin = new Psx2TurntablePainter();
                // Each call gets a new layout instance, so skins never share a layout object.
                newSkin.load(context, new Psx2Layout(), model, record, deck);
                break;
            case TechnicsSL1200MK2:
                newSkin = new Sl1200Mk2TurntablePainter();
                newSkin.load(context, new Sl1200Mk2Layout(), model, record, deck);
                break;
            case NumarkTTXUSB:
                newSkin = new TtxUsbTurntable();
                newSkin.load(context, new TtxUsbLayout(), model, record, deck);
                break;
            case Palmer25:
                newSkin = new Palmer25Turntable();
                newSkin.load(context, new Palmer25Layout(), model, record, deck);
                break;
            case VictorQLA95:
                newSkin = new Qla95Skin();
                newSkin.load(context, new Qla95Layout(), model, record, deck);
                break;
            case VestaxPDX3000:
                newSkin = new Pdx3kSkin();
                newSkin.load(context, new Pdx3kLayout(), model, record, deck);
                break;
        }
        return newSkin;
    }
}
