/*
 * Hands out elements of a stored list at indexes supplied by a ShufflePlaylist cursor: setItems
 * stores the list and reshuffles the cursor to its size, and each getter asks the cursor for an
 * index and returns that element, or null when no list is set or it is empty.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.util.ShufflePlaylist;

import java.util.ArrayList;

public class ItemSelector implements  Disposable
{
    private ShufflePlaylist cursor = new ShufflePlaylist();
    private ArrayList items;

    public Object getCurrent()
    {
        if (items != null && items.size() > 0)
            return items.get(cursor.next());

        return null;
    }

    public void setPosition(int p_position)
    {
        cursor.seekTo(p_position);
    }

    public Object getNext()
    {
        if (items != null && items.size() > 0)
            return items.get(cursor.previous());

        return null;
    }

    public void setItems(ArrayList p_items)
    {
        items = p_items;
        // A null list throws NullPointerException here, since size() is called on it.
        cursor.reshuffle(items.size());
    }

    @Override
    public void dispose()
    {
        cursor.dispose();
        cursor = null;
        items = null;
    }
}
