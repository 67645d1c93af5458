package com.Cyderel.DJMixer.state;

/** Shared base for state snapshots: carries a single byte value
 * and can copy itself so callers hold their own instance. */
public class BaseState {
    protected byte value;

    public BaseState() {
    }

    /** Seeds the state with a starting value. */
    public BaseState(byte seed) {
        this.value = seed;
    }

    /** Returns the state byte. */
    public byte getValue() {
        return value;
    }

    /** Sets the state byte. */
    public void setValue(byte newValue) {
        this.value = newValue;
    }

    /** Produces a fresh copy carrying the current value. */
    public BaseState copy() {
        // Builds a plain BaseState, so a subclass that does not override copy() loses its own
        // fields in the copy.
        BaseState clone = new BaseState();
        clone.setValue(value);
        return clone;
    }

    /** Delegates to copy(). */
    @Override
    public Object clone() {
        return copy();
    }
}
