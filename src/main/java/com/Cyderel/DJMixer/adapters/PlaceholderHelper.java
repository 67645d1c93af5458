/*
 * Empty package-private class that declares no members and holds no state.
 */
package com.Cyderel.DJMixer.adapters;

class PlaceholderHelper
{
}
