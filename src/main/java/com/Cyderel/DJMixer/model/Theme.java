/*
 * Declares five themes; IvoryPurple switches the playlist menus to the _x icon drawables.
 */
package com.Cyderel.DJMixer.model;

public enum Theme {
    IvoryPurple, GrayLime, GrayTangerine, Walnut, BlackIris
}
