package com.Cyderel.DJMixer.state;

import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.model.Speed;

/** Snapshot of a vinyl record's properties: coloring, size, speed and a set
 * of numeric values. */
public class RecordState extends BaseState {
    private int index;
    private RecordColor colorway;
    private RecordSize size;
    private Speed speed;
    private int pressing;
    private int grooveDepth;
    private int sides;
    private int trackCount;

    public RecordState() {
    }

    /** Creates a state with every field set. */
    public RecordState(byte s, int i, RecordColor c, RecordSize z, Speed sp, int p, int g, int sd, int tc) {
        // The seed is stored in the inherited byte value, which duplicate() copies through
        // setValue.
        super(s);
        this.index = i;
        this.colorway = c;
        this.size = z;
        this.speed = sp;
        this.pressing = p;
        this.grooveDepth = g;
        this.sides = sd;
        this.trackCount = tc;
    }

    /** Stores the index value. */
    public void setIndex(int index) {
        this.index = index;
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

    /** Stores the pressing value. */
    public void setPressing(int pressing) {
        this.pressing = pressing;
    }

    /** Returns the index value. */
    public int getIndex() {
        return index;
    }

    /** Stores the groove depth value. */
    public void setGrooveDepth(int grooveDepth) {
        this.grooveDepth = grooveDepth;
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

    /** Stores the sides value. */
    public void setSides(int sides) {
        this.sides = sides;
    }

    /** Returns the speed. */
    public Speed getSpeed() {
        return speed;
    }

    /** Stores the track count value. */
    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    /** Returns the colorway. */
    public RecordColor getColorway() {
        return colorway;
    }

    /** Returns the pressing value. */
    public int getPressing() {
        return pressing;
    }

    /** Returns the groove depth value. */
    public int getGrooveDepth() {
        return grooveDepth;
    }

    /** Returns the sides value. */
    public int getSides() {
        return sides;
    }

    /** Returns the track count value. */
    public int getTrackCount() {
        return trackCount;
    }

    /** Copies every field into a fresh RecordState. */
    public RecordState duplicate() {
        // Colorway, size and speed are enum constants, so sharing them between the original and
        // the copy is safe; the remaining fields are primitives.
        RecordState copy = new RecordState();
        copy.setValue(value);
        copy.setIndex(index);
        copy.setColorway(colorway);
        copy.setSize(size);
        copy.setSpeed(speed);
        copy.setPressing(pressing);
        copy.setGrooveDepth(grooveDepth);
        copy.setSides(sides);
        copy.setTrackCount(trackCount);
        return copy;
    }
}
