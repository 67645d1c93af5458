package com.Cyderel.DJMixer.util;

/**
 * A saved list scroll: key names what the list showed, top is the first visible row and offset
 * that row's pixel offset.
 */
public class ListPosition
{
	/**
	 * -1 marks a position tied to no entity; restore needs the saved key to match the one asked
	 * for.
	 */
	public static int DEFAULT_KEY = -1;
	public static int DEFAULT_TOP = 0;
	public static int DEFAULT_OFFSET = 0;

	public int key;
	public int top;
	public int offset;

	public ListPosition(int key, int top, int offset)
	{
		this.key = key;
		this.top = top;
		this.offset = offset;
	}
}
