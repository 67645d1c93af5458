package com.Cyderel.DJMixer.playback;

/**
 * Holds no members.
 */
class EmptyPlaceholder
{
}
