/*
 * Defines what a turntable skin offers its host view: loading from a layout, model and record and
 * deck state, sizing and layout, taking song info, painting a frame, and hit testing. It also maps
 * touch points to a tonearm position and a platter angle. Because it extends Disposable, a skin
 * can be released.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins;

import android.content.Context;
import android.graphics.Canvas;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.Views.Turntable.Skins.components.TurntableLayout;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.adapters2.Refreshable;
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;

public interface TurntableSkin extends Disposable {
    void setSize(int width, int height);
    void load(Context context, TurntableLayout config, TurntableModel model, RecordState record, DeckState deck);
    void draw(Canvas canvas, long totalTime, boolean isPlaying, PlayState playState, float rotationStep, float tonearmPosition, FaderState faderState);
    float getUpscale();
    void setSongInfo(SongInfo songInfo);
    void setListener(Refreshable listener);
    void onLayout(int width, int height);
    TurntableHotspot hitTest(int x, int y);
    float getTonearmPosition(int x, int y);
    float getPlatterAngle(int x, int y);
}
