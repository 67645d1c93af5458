package com.Cyderel.DJMixer.state;

import android.graphics.Rect;

/** Describes one rectangular screen zone with two integer values and a
 * visibility flag. */
public class ScreenRegion {
    /**
     * Bounds can be null; copy() keeps it null in that case.
     */
    private Rect bounds;
    private int layer;
    private int order;
    private boolean visible;

    public ScreenRegion() {
    }

    /** Creates a region with every field set. */
    public ScreenRegion(Rect b, int l, int o, boolean v) {
        this.bounds = b;
        this.layer = l;
        this.order = o;
        this.visible = v;
    }

    /** Returns the bounds rect. */
    public Rect getBounds() {
        return bounds;
    }

    /** Replaces the bounds rect. */
    public void setBounds(Rect rect) {
        this.bounds = rect;
    }

    /** Stores the visible value. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Stores the layer value. */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /** Returns the layer value. */
    public int getLayer() {
        return layer;
    }

    /** Stores the order value. */
    public void setOrder(int order) {
        this.order = order;
    }

    /** Returns the order value. */
    public int getOrder() {
        return order;
    }

    /** Returns the visible value. */
    public boolean isVisible() {
        return visible;
    }

    /** Delegates to copy() so callers get their own instance. */
    @Override
    public Object clone() {
        return copy();
    }

    /** Produces a copy including a fresh Rect instance. */
    public ScreenRegion copy() {
        ScreenRegion clone = new ScreenRegion();
        if (bounds != null) {
            clone.setBounds(new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom));
        }
        clone.setLayer(layer);
        clone.setOrder(order);
        clone.setVisible(visible);
        return clone;
    }
}
