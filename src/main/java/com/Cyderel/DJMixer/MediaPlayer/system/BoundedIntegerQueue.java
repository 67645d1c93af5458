/*
 * Integer LinkedList capped at eight elements: offer and push insert, then trim from the tail.
 */
package com.Cyderel.DJMixer.MediaPlayer.system;

import java.util.LinkedList;

public class BoundedIntegerQueue extends LinkedList<Integer> {
    private final int capacity = 8;

    private void trim() {
        int size = size();
        if (size > capacity) {
            // Trimming from the back means a push evicts the oldest tail item, but an offer onto a
            // full list removes the element it just appended.
            for (int i = size - 1; i >= capacity; i--)
                this.remove(i);
        }
    }

    public boolean offerLimited(Integer i) {
        boolean ret = super.offer(i);
        trim();
        return ret;
    }

    public void pushLimited(Integer i) {
        super.push(i);
        trim();
    }

    @Override
    public boolean offer(Integer i) {
        return offerLimited(i);
    }

    @Override
    public void push(Integer i) {
        pushLimited(i);
    }
}
