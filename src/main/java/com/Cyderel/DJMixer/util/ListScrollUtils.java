/*
 * Stores a list's scroll place as a ListPosition under a string id in AutoSettings and reads it
 * back. The plain pair always uses DEFAULT_KEY. The For pair adds the scope to the id and uses the
 * entity id as the key, so a place saved for one entity is ignored when another is shown.
 */
package com.Cyderel.DJMixer.util;

import android.view.View;
import android.widget.AbsListView;

import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.playback.AutoSettings;

/**
 * Saves and restores list scroll positions through AutoSettings; the "For" pair keeps one position
 * per scope and restores it only for the same entity.
 */
public class ListScrollUtils
{
	public static void saveScrollPosition(AbsListView list, String id)
	{
		save(list, id, ListPosition.DEFAULT_KEY);
	}

	public static void restoreScrollPosition(AbsListView list, String id)
	{
		restore(list, id, ListPosition.DEFAULT_KEY);
	}

	public static void saveScrollPositionFor(AbsListView list, String id, ContentScope scope, int entityId)
	{
		save(list, id + scope, entityId);
	}

	public static void restoreScrollPositionFor(AbsListView list, String id, ContentScope scope, int entityId)
	{
		restore(list, id + scope, entityId);
	}

	private static void save(AbsListView list, String id, int key)
	{
		if (list == null)
		{
			return;
		}
		View first = list.getChildAt(0);
		// Subtracting the padding gives the offset that setSelectionFromTop expects, and an empty
		// list has no child, so it saves 0.
		int offset = first == null ? 0 : first.getTop() - list.getPaddingTop();
		AutoSettings.putSettings(id, new ListPosition(key, list.getFirstVisiblePosition(), offset));
	}

	private static void restore(AbsListView list, String id, int key)
	{
		ListPosition position = AutoSettings.getSettings(id);
		if (list != null && position != null && position.key == key)
		{
			list.setSelectionFromTop(position.top, position.offset);
		}
	}
}
