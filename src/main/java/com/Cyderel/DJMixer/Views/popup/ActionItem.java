/*
 * Holds the state of one popup menu entry: an id, a title, an icon and toggled, highlighted and
 * enabled flags. QuickActionAdapter reads these flags when it binds a row. Every new item starts
 * enabled, untoggled and unhighlighted.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.graphics.drawable.Drawable;

public class ActionItem {
    private Drawable icon;
    private String title;
    private boolean toggled;
    private boolean highlighted;
    private boolean enabled;
    private int id;

    /**
     * A default item has id -1, no title and no icon.
     */
    public ActionItem() {
        id = -1;
        toggled = false;
        highlighted = false;
        enabled = true;
    }

    public ActionItem(int id) {
        this(id, null, null);
    }

    /**
     * Uses the same flag defaults as the no-argument constructor. The id is first set to -1 and
     * then replaced, so the final id is always the argument.
     */
    public ActionItem(int id, String title, Drawable icon) {
        this.id = -1;
        toggled = false;
        highlighted = false;
        enabled = true;
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public int getId() {
        return id;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isToggled() {
        return toggled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
