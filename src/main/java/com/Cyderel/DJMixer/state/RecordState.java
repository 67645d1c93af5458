package com.Cyderel.DJMixer.state;

import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.model.Speed;

/** Snapshot of a vinyl record's properties: coloring, size, speed and a set
 * of numeric values. */
public class RecordState extends BaseState {
    private int nameRes;
    private RecordColor colorway;
    private RecordSize size;
    private Speed speed;
    private int staticRes;
    private int movableRes;
    private int shineRes;
    private int previewRes;

    public RecordState() {
    }

    /** Creates a state with every field set. */
    public RecordState(byte seed, int nameRes, RecordColor colorway, RecordSize size, Speed speed, int staticRes, int movableRes, int shineRes, int previewRes) {
        // The seed is stored in the inherited byte value, which duplicate() copies through
        // setValue.
        super(seed);
        this.nameRes = nameRes;
        this.colorway = colorway;
        this.size = size;
        this.speed = speed;
        this.staticRes = staticRes;
        this.movableRes = movableRes;
        this.shineRes = shineRes;
        this.previewRes = previewRes;
    }

    /** Stores the name string resource. */
    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    /** Stores the speed. */
    public void setSpeed(Speed speed) {
        this.speed = speed;
    }

    /** Stores the colorway. */
    public void setColorway(RecordColor colorway) {
        this.colorway = colorway;
    }

    /** Stores the record size. */
    public void setSize(RecordSize size) {
        this.size = size;
    }

    /**
     * Overridden so copies keep the record fields; without it, copy() would return a bare
     * BaseState holding only the byte value.
     */
    @Override
    public BaseState copy() {
        return duplicate();
    }

    /** Stores the static drawable. */
    public void setStaticRes(int staticRes) {
        this.staticRes = staticRes;
    }

    /** Returns the name string resource. */
    public int getNameRes() {
        return nameRes;
    }

    /** Stores the movable drawable. */
    public void setMovableRes(int movableRes) {
        this.movableRes = movableRes;
    }

    /**
     * Returns a RecordState through duplicate() without calling Object.clone(), so no Cloneable
     * check applies.
     */
    @Override
    public Object clone() {
        return duplicate();
    }

    /** Returns the record size. */
    public RecordSize getSize() {
        return size;
    }

    /** Stores the shine drawable. */
    public void setShineRes(int shineRes) {
        this.shineRes = shineRes;
    }

    /** Returns the speed. */
    public Speed getSpeed() {
        return speed;
    }

    /** Stores the preview drawable. */
    public void setPreviewRes(int previewRes) {
        this.previewRes = previewRes;
    }

    /** Returns the colorway. */
    public RecordColor getColorway() {
        return colorway;
    }

    /** Returns the static drawable. */
    public int getStaticRes() {
        return staticRes;
    }

    /** Returns the movable drawable. */
    public int getMovableRes() {
        return movableRes;
    }

    /** Returns the shine drawable. */
    public int getShineRes() {
        return shineRes;
    }

    /** Returns the preview drawable. */
    public int getPreviewRes() {
        return previewRes;
    }

    /** Copies every field into a fresh RecordState. */
    public RecordState duplicate() {
        // Colorway, size and speed are enum constants, so sharing them between the original and
        // the copy is safe; the remaining fields are primitives.
        RecordState copy = new RecordState();
        copy.setValue(value);
        copy.setNameRes(nameRes);
        copy.setColorway(colorway);
        copy.setSize(size);
        copy.setSpeed(speed);
        copy.setStaticRes(staticRes);
        copy.setMovableRes(movableRes);
        copy.setShineRes(shineRes);
        copy.setPreviewRes(previewRes);
        return copy;
    }
}
