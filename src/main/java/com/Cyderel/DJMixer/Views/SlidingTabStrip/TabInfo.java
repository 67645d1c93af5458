package com.Cyderel.DJMixer.Views.SlidingTabStrip;

/**
 * A tab's title with the icon drawn while the tab is not selected and the one drawn while it is.
 */
public class TabInfo {
    private final String title;
    private final int iconResId;
    private final int selectedIconResId;

    /**
     * Values are stored as given, with no check on the title or the ids.
     */
    public TabInfo(String title, int iconResId, int selectedIconResId) {
        this.title = title;
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSelectedIconResId() {
        return selectedIconResId;
    }
}
