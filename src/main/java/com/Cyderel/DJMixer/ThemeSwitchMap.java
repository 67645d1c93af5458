/*
 * Declares an empty package-private class with no members.
 */
package com.Cyderel.DJMixer;

class ThemeSwitchMap {
}
