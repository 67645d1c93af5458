package com.Cyderel.DJMixer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class FilePathUtils
{
	/**
	 * The file path behind a file: or content: URI, read from the media store's DATA column for
	 * content URIs; null when the store has no row for it.
	 */
	public static String getPathFromUri(Context context, Uri uri) throws URISyntaxException
	{
		// The literal is the receiver, so a URI without a scheme does not throw here and is
		// rejected below.
		if ("file".equalsIgnoreCase(uri.getScheme()))
		{
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(uri.getScheme()))
		{
			throw new URISyntaxException(uri.toString(), "Neither a file nor a content URI");
		}
		String path = null;
		// Only DATA is projected, so column 0 is that column.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
		if (cursor != null)
		{
			// Only the first row is read.
			if (cursor.moveToFirst())
			{
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
