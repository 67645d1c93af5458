package com.Cyderel.DJMixer.state;

import com.Cyderel.DJMixer.model.SoundProfile;
import com.Cyderel.DJMixer.model.TurntableModel;

/** Snapshot of a turntable's settings: model, sound profile and a set of
 * numeric values. */
public class TurntableState extends BaseState {
    private int nameRes;
    private int descriptionRes;
    private TurntableModel model;
    private SoundProfile soundProfile;
    private int countryRes;
    private short year;
    private int previewRes;
    private float pitch;

    public TurntableState() {
    }

    /** Creates a state with every field except the pitch set. */
    public TurntableState(byte seed, int nameRes, int descriptionRes, TurntableModel model, SoundProfile soundProfile, int countryRes, int year, int previewRes) {
        // The seed goes to the inherited byte value; pitch stays at 0.0f until setPitch is called.
        super(seed);
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.model = model;
        this.soundProfile = soundProfile;
        this.countryRes = countryRes;
        // The int is narrowed to short, so values outside -32768..32767 wrap, e.g. 40000 becomes
        // -25536.
        this.year = (short) year;
        this.previewRes = previewRes;
    }

    /** Stores the pitch value. */
    public void setPitch(float p) {
        this.pitch = p;
    }

    /** Stores the name string resource. */
    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    /** Stores the sound profile. */
    public void setSoundProfile(SoundProfile profile) {
        this.soundProfile = profile;
    }

    /** Stores the turntable model. */
    public void setModel(TurntableModel model) {
        this.model = model;
    }

    /** Stores the year. */
    public void setYear(short year) {
        this.year = year;
    }

    /**
     * Overridden so copies keep the turntable fields instead of falling back to a bare BaseState.
     */
    @Override
    public BaseState copy() {
        return duplicate();
    }

    /** Stores the description string resource. */
    public void setDescriptionRes(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    /** Returns the name string resource. */
    public int getNameRes() {
        return nameRes;
    }

    /** Stores the country string resource. */
    public void setCountryRes(int countryRes) {
        this.countryRes = countryRes;
    }

    /**
     * Returns duplicate() directly without calling Object.clone(), so Cloneable is not needed and
     * no CloneNotSupportedException can occur.
     */
    @Override
    public Object clone() {
        return duplicate();
    }

    /** Returns the description string resource. */
    public int getDescriptionRes() {
        return descriptionRes;
    }

    /** Stores the preview drawable. */
    public void setPreviewRes(int previewRes) {
        this.previewRes = previewRes;
    }

    /** Returns the turntable model. */
    public TurntableModel getModel() {
        return model;
    }

    /** Returns the sound profile. */
    public SoundProfile getSoundProfile() {
        return soundProfile;
    }

    /** Returns the country string resource. */
    public int getCountryRes() {
        return countryRes;
    }

    /** Returns the year. */
    public short getYear() {
        return year;
    }

    /** Returns the preview drawable. */
    public int getPreviewRes() {
        return previewRes;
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
        copy.setNameRes(nameRes);
        copy.setDescriptionRes(descriptionRes);
        copy.setModel(model);
        copy.setSoundProfile(soundProfile);
        copy.setCountryRes(countryRes);
        copy.setYear(year);
        copy.setPreviewRes(previewRes);
        // Pitch is copied here even though the full constructor leaves it unset, so a copy keeps
        // any pitch set later.
        copy.setPitch(pitch);
        return copy;
    }
}
