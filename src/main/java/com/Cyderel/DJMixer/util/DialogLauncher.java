/*
 * Builds an explicit intent for one of two dialog activities. It fills the extras with strings
 * resolved from resource ids on the calling activity, then starts the dialog for a result on that
 * activity.
 */
package com.Cyderel.DJMixer.util;

import android.app.Activity;
import android.content.Intent;

import com.Cyderel.DJMixer.Activities.EditBoxActivity;
import com.Cyderel.DJMixer.Activities.PlaylistSelectActivity;

/**
 * Starts the dialog activities for a result that ShowcaseActivity.onActivityResult handles:
 * request code 2 for the playlist name, 3 for the chosen playlist.
 */
public class DialogLauncher
{
	public static void startPlaylistSelect(Activity activity, int titleRes, int messageRes, int negativeRes)
	{
		Intent intent = new Intent(activity, PlaylistSelectActivity.class);
		// The extras use the keys title, message and negative_button. This dialog gets no
		// positive_button, unlike the edit box.
		intent.putExtra("title", activity.getString(titleRes));
		intent.putExtra("message", activity.getString(messageRes));
		intent.putExtra("negative_button", activity.getString(negativeRes));
		activity.startActivityForResult(intent, 3);
	}

	public static void startEditBoxDialog(Activity activity, int titleRes, int messageRes, int positiveRes, int negativeRes, String value)
	{
		Intent intent = new Intent(activity, EditBoxActivity.class);
		intent.putExtra("title", activity.getString(titleRes));
		intent.putExtra("message", activity.getString(messageRes));
		intent.putExtra("positive_button", activity.getString(positiveRes));
		intent.putExtra("negative_button", activity.getString(negativeRes));
		// The caller's text is stored under the key value unchanged and may be null.
		intent.putExtra("value", value);
		activity.startActivityForResult(intent, 2);
	}
}
