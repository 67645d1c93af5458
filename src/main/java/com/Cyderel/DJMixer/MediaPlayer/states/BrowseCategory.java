/*
 * Four browse categories, Artist, Album, Song and Radio, with no data or behavior attached.
 */
package com.Cyderel.DJMixer.MediaPlayer.states;

public enum BrowseCategory {
    Artist,
    Album,
    Song,
    Radio
}
