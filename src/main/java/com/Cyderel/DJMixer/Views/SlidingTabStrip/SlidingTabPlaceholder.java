/*
 * Empty package-private class with no members or behavior.
 */
package com.Cyderel.DJMixer.Views.SlidingTabStrip;

class SlidingTabPlaceholder {
}
