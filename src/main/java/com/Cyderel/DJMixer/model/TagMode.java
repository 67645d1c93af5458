/*
 * Declares six tag modes, from Nothing up to ArtistAndAlbum.
 */
package com.Cyderel.DJMixer.model;

public enum TagMode {
    Nothing, Song, Album, ArtistAndYear, ArtistAndSong, ArtistAndAlbum
}
