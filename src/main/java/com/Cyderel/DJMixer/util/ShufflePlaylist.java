package com.Cyderel.DJMixer.util;

import com.Cyderel.DJMixer.adapters2.Disposable;

import java.util.Random;

/**
 * A random order of the positions 0..size-1 with a cursor into it; next and previous wrap around,
 * and isFirst/isLast tell whether the cursor stands at an end.
 */
public class ShufflePlaylist implements Disposable
{
	private final Random random = new Random();
	private int[] order = new int[0];
	private int cursor = -1;

	public void reshuffle(int size)
	{
		order = new int[size];
		for (int i = 0; i < size; i++)
		{
			// Each index i lands in a random slot j <= i and the slot's previous value moves to i,
			// so every order is equally likely.
			int j = random.nextInt(i + 1);
			order[i] = order[j];
			order[j] = i;
		}
		// -1 stands before the first entry, so next() returns order[0] and previous() returns the
		// last.
		cursor = -1;
	}

	public int next()
	{
		if (order.length == 0)
		{
			return -1;
		}
		cursor = (cursor + 1) % order.length;
		return order[cursor];
	}

	public int previous()
	{
		if (order.length == 0)
		{
			return -1;
		}
		cursor = cursor <= 0 ? order.length - 1 : cursor - 1;
		return order[cursor];
	}

	public boolean isFirst()
	{
		// This is also true before the first next().
		return cursor <= 0;
	}

	public boolean isLast()
	{
		return cursor >= order.length - 1;
	}

	/**
	 * Moves the cursor onto the given value, so next() continues after it.
	 */
	public void seekTo(int value)
	{
		for (int i = 0; i < order.length; i++)
		{
			if (order[i] == value)
			{
				cursor = i;
				// An absent value leaves the cursor where it was.
				return;
			}
		}
	}

	@Override
	public void dispose()
	{
		order = new int[0];
		cursor = -1;
	}
}
