/*
 * Orders Folder objects alphabetically by name with case-sensitive String comparison;
 * MediaLibrary.folders uses it to sort its folder list.
 */
package com.Cyderel.DJMixer.library;

import com.Cyderel.DJMixer.MediaPlayer.Entities.Folder;

import java.util.Comparator;

final class FolderNameComparator implements Comparator {

    public int compareByName(Folder folder1, Folder folder2)
    {
        return folder1.getName().compareTo(folder2.getName());
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByName((Folder)object1, (Folder)object2);
    }

}
