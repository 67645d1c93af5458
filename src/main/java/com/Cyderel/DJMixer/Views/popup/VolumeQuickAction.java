/*
 * Quick action popup that holds a volume seek bar. Each show refreshes the bar's icon for the
 * current theme, then loads the saved mute state and volume into the bar without triggering the
 * change listener. Moving the bar sends an exponential-curve volume to PlayerCommands, saves the
 * linear value to UserSettings and unmutes. volumeChanged records whether volume or mute was
 * changed since the last sync, and callers read it through isVolumeChanged.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.SeekBars.HorizontalSeekBar;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.DimensionUtils;
import com.Cyderel.DJMixer.util.MathUtils;

public class VolumeQuickAction extends QuickAction implements SeekBar.OnSeekBarChangeListener
{
	public VolumeQuickAction(Context context, int orientation, int mode)
	{
		super(context, orientation, mode);
		// initViews looks the seek bar up in rootView, so it can only run after the superclass
		// constructor has finished.
		initViews();
	}
	
	/**
	 * With updateOnly false, the mute state is sent to the player and saved, and volumeChanged is
	 * set. With updateOnly true, only the bar is updated. In both cases the bar's mimic flag is
	 * set to the opposite of mute.
	 */
	private void applyVolume(boolean mute, boolean updateOnly)
	{
		try
		{
			if(!updateOnly)
			{
				PlayerCommands.setMute(mute);
				UserSettings.setVolumeMute(mute);
				volumeChanged = true;
			}
			
			volumeSeekBar.setMimicEnabled(!mute);
		}
		catch (Exception e)
		{
			// Exceptions are logged and not rethrown, so a failure here does not stop the caller.
			AppLog.logException("QuickActionVolume", e);
		}
    }
	
    private void initViews()
    {
    	try
    	{
        	volumeSeekBar = (HorizontalSeekBar)rootView.findViewById(R.id.seekbar_volume);
        	volumeSeekBar.setOnSeekBarChangeListener(this);

    	} 
    	catch (Exception e)
    	{
    		AppLog.logException("QuickActionVolume", e);
    	}
    }

    /**
     * Clears volumeChanged, then copies the saved settings into the view, mute state first.
     * Progress is the saved volume fraction times the bar maximum and is truncated to an int; for
     * example, 0.5 with a maximum of 100 gives 50.
     */
    private void syncWithVolume()
    {
    	try
    	{
    		volumeChanged = false;
    		
			applyVolume(UserSettings.getVolumeMute(), true);
			
    		if(volumeSeekBar != null)
    		{
    			// The listener is detached while progress is set. Otherwise onProgressChanged
    			// would treat the sync as a user change, resend the volume, unmute and set
    			// volumeChanged.
    			volumeSeekBar.setOnSeekBarChangeListener(null);
    			volumeSeekBar.setProgress((int)(UserSettings.getVolume() * volumeSeekBar.getMax()));
    			volumeSeekBar.setOnSeekBarChangeListener(this);
    		}
    	}
    	catch (Exception e)
    	{
    		AppLog.logException("QuickActionVolume", e);
    	}
    }

    @Override
    public void initLayout(Context ctx)
    {
    	inflateLayout(ctx, R.layout.qa_popup_volume_vertical);
    }
    
    @Override
    public LayoutInflater getLayoutInflater(Context context)
    {
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// For the IvoryPurple theme, the inflater is cloned into a context wrapped with
    	// IvoryMenuTheme, so the popup views take that style. Other themes use the plain inflater.
    	return UserSettings.getTheme() == Theme.IvoryPurple ? inflater.cloneInContext(new ContextThemeWrapper(context, R.style.IvoryMenuTheme)) : inflater;
    }
    
    @Override
    public void show(View anchor)
    {
    	try
    	{
			// The icon is looked up on every show and may be missing from the layout, so the null
			// check guards it.
			volumeIcon = (ImageView)rootView.findViewById(R.id.iv_seekbar_icon);
			if(volumeIcon != null)
			{
            	final Resources resources = rootView.getResources();
			    final int iconResource = UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_vol_xx : R.drawable.ic_list_vol;
				volumeIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, iconResource, null));
			}
	    	// The sync runs before super.show, so the bar already shows the saved values when the
	    	// popup opens.
	    	syncWithVolume();
		}
		catch (Exception e)
		{
            AppLog.logException("QuickActionVolume", e);
		}
    	// This call sits outside the try block, so the popup opens even if the icon or sync setup
    	// throws.
    	super.show(anchor);
    }
    
    @Override
    public Context getPopupContext()
    {
    	// Uses the same theme rule as getLayoutInflater, so the popup context and the inflated
    	// views share one style.
    	return UserSettings.getTheme() == Theme.IvoryPurple ? new ContextThemeWrapper(getContext(), R.style.IvoryMenuTheme) : getContext();
    }
    
    @Override
    public int getFooterHeight()
    {
        // The result is the separator height, plus the seek_bar_width dimension, plus 6 dp. For
        // example, a 1 px separator, a 48 px bar and a density of 2 (6 dp = 12 px) give 61.
        final Resources resources = App.getInstance().getResources();
        final int separatorHeight = resources.getDimensionPixelSize(R.dimen.quick_action_separator_height);
		return separatorHeight + resources.getDimensionPixelSize(R.dimen.seek_bar_width) + DimensionUtils.dpToPx(getContext(), 6);
	}

	public boolean isVolumeChanged()
    {
    	return volumeChanged;
    }
    
	/**
	 * Reacts only to the volume bar. Progress becomes a fraction of the maximum; for example, 25
	 * of 100 gives 0.25. The player gets MathUtils.expCurve of that fraction, while the linear
	 * fraction is saved, and any move clears mute. fromUser is not checked, so any progress change
	 * made while the listener is attached counts as a change.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(seekBar.getId() == R.id.seekbar_volume)
		{
			final float vol = ((float)progress) / seekBar.getMax();
			PlayerCommands.setVolume(MathUtils.expCurve(vol));
			UserSettings.setVolume(vol);
			
			applyVolume(false, false);
			volumeChanged = true;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
    
    private HorizontalSeekBar volumeSeekBar;
    private ImageView volumeIcon;
    private boolean volumeChanged = false;
}
