/*
 * Package-private empty class with no fields or methods.
 */
package com.Cyderel.DJMixer.MediaPlayer.system;

class PlaceholderHolder {

}
