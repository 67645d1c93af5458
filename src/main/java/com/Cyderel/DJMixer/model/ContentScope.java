/*
 * Declares four content scopes, from FullContent down to ContentByFolder.
 */
package com.Cyderel.DJMixer.model;

public enum ContentScope {
    FullContent, ContentByArtist, ContentByAlbum, ContentByFolder
}
