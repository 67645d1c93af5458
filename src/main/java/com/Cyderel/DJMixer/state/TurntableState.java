package com.Cyderel.DJMixer.state;

import com.Cyderel.DJMixer.model.SoundProfile;
import com.Cyderel.DJMixer.model.TurntableModel;

/** Snapshot of a turntable's settings: model, sound profile and a set of
 * numeric values. */
public class TurntableState extends BaseState {
    private int tempo;
    private int offset;
    private TurntableModel model;
    private SoundProfile soundProfile;
    private int volume;
    private short cueIndex;
    private int angle;
    private float pitch;

    public TurntableState() {
    }

    /** Creates a state with every field except the pitch set. */
    public TurntableState(byte s, int tm, int off, TurntableModel m, SoundProfile sp, int v, int c, int a) {
        // The seed goes to the inherited byte value; pitch stays at 0.0f until setPitch is called.
        super(s);
        this.tempo = tm;
        this.offset = off;
        this.model = m;
        this.soundProfile = sp;
        this.volume = v;
        // The int is narrowed to short, so values outside -32768..32767 wrap, e.g. 40000 becomes
        // -25536.
        this.cueIndex = (short) c;
        this.angle = a;
    }

    /** Stores the pitch value. */
    public void setPitch(float p) {
        this.pitch = p;
    }

    /** Stores the tempo value. */
    public void setTempo(int tempo) {
        this.tempo = tempo;
    }

    /** Stores the sound profile. */
    public void setSoundProfile(SoundProfile profile) {
        this.soundProfile = profile;
    }

    /** Stores the turntable model. */
    public void setModel(TurntableModel model) {
        this.model = model;
    }

    /** Stores the cue index. */
    public void setCueIndex(short index) {
        this.cueIndex = index;
    }

    /**
     * Overridden so copies keep the turntable fields instead of falling back to a bare BaseState.
     */
    @Override
    public BaseState copy() {
        return duplicate();
    }

    /** Stores the offset value. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Returns the tempo value. */
    public int getTempo() {
        return tempo;
    }

    /** Stores the volume value. */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Returns duplicate() directly without calling Object.clone(), so Cloneable is not needed and
     * no CloneNotSupportedException can occur.
     */
    @Override
    public Object clone() {
        return duplicate();
    }

    /** Returns the offset value. */
    public int getOffset() {
        return offset;
    }

    /** Stores the angle value. */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /** Returns the turntable model. */
    public TurntableModel getModel() {
        return model;
    }

    /** Returns the sound profile. */
    public SoundProfile getSoundProfile() {
        return soundProfile;
    }

    /** Returns the volume value. */
    public int getVolume() {
        return volume;
    }

    /** Returns the cue index. */
    public short getCueIndex() {
        return cueIndex;
    }

    /** Returns the angle value. */
    public int getAngle() {
        return angle;
    }

    /** Returns the pitch value. */
    public float getPitch() {
        return pitch;
    }

    /** Copies every field into a fresh TurntableState. */
    public TurntableState duplicate() {
        // The model and sound profile are enum references and are shared, which is enough because
        // enum constants are singletons; every other field is a primitive copied by value.
        TurntableState copy = new TurntableState();
        copy.setValue(value);
        copy.setTempo(tempo);
        copy.setOffset(offset);
        copy.setModel(model);
        copy.setSoundProfile(soundProfile);
        copy.setVolume(volume);
        copy.setCueIndex(cueIndex);
        copy.setAngle(angle);
        // Pitch is copied here even though the full constructor leaves it unset, so a copy keeps
        // any pitch set later.
        copy.setPitch(pitch);
        return copy;
    }
}
