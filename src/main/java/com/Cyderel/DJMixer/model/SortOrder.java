/*
 * Declares seven sort orders; SortSelectListener picks one by its ordinal, so reordering them
 * changes that mapping.
 */
package com.Cyderel.DJMixer.model;

public enum SortOrder {
    BySong, ByAlbum, ByAlbumYear, ByArtistAndAlbum, ByArtistAndAlbumYear, ByFileName, ByOrderOfAddition
}
