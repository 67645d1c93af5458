/*
 * Keeps the turntable states built by PresetFactory.createTurntables in one static list and finds
 * a state by its model. loadTurntables must run before findTurntable. clearTurntables empties the
 * list and drops it.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.state.TurntableState;

import java.util.ArrayList;

public class TurntableRegistry
{
	/**
	 * Null until loadTurntables runs; findTurntable needs it loaded.
	 */
	private static ArrayList turntables;

	public static TurntableState findTurntable(TurntableModel module)
	{
		for (Object object : turntables)
		{
			TurntableState turntable = (TurntableState)object;
			// The first state whose model equals module is returned, and null is returned when
			// none matches.
			if (turntable.getModel().equals(module)) {
				return turntable;
			}
		}
		return null;
	}

	public static ArrayList getTurntables()
	{
		return turntables;
	}

	public static void loadTurntables()
	{
		turntables = PresetFactory.createTurntables(App.getContext());
	}

	public static void clearTurntables()
	{
		if (turntables != null)
		{
			turntables.clear();
			turntables = null;
		}
	}
}
