package com.Cyderel.DJMixer.util;

import java.util.ArrayList;

/**
 * Base of every notifier. Adding and removing replace the list with a copy, so a listener may
 * remove itself while a dispatch is iterating the old list.
 */
public class ListenerList
{
	protected ArrayList listeners;

	public void add(Object listener)
	{
		ArrayList copy = listeners == null ? new ArrayList() : new ArrayList(listeners);
		// Duplicates, judged by equals, are not added twice.
		if (!copy.contains(listener))
		{
			copy.add(listener);
		}
		listeners = copy;
	}

	public void remove(Object listener)
	{
		if (listeners != null)
		{
			ArrayList copy = new ArrayList(listeners);
			// Only the first equal entry is removed, and add keeps at most one.
			copy.remove(listener);
			listeners = copy;
		}
	}

	/**
	 * register and addListener are aliases of add; unregister and removeListener are aliases of
	 * remove.
	 */
	public void register(Object listener)
	{
		add(listener);
	}

	public void unregister(Object listener)
	{
		remove(listener);
	}

	public void addListener(Object listener)
	{
		add(listener);
	}

	public void removeListener(Object listener)
	{
		remove(listener);
	}
}
