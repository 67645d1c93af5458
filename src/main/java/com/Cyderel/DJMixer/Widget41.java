/*
 * Home-screen app widget that shows the current track's artist, title, duration and cover, with
 * play, forward, shuffle and repeat buttons. Button taps come back to onReceive as broadcasts to
 * this provider, which sends commands through PlayerCommands, flips the settings and redraws every
 * instance. Player state arrives through a WidgetReceiver that is registered on the local
 * broadcast manager on each update. That receiver and CoverArtLoader write the static state, song
 * and cover fields that updateWidget reads. Theme resource IDs are cached in static fields and are
 * reloaded only when the theme ordinal changes.
 */
package com.Cyderel.DJMixer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.util.MathUtils;
import com.Cyderel.DJMixer.library.MediaLibrary;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.UserSettings;

public class Widget41 extends AppWidgetProvider {
    /**
     * Also used as the log tag by CoverArtLoader and WidgetReceiver.
     */
    public static String logTag = "com.Cyderel.DJMixer.widget";
    /**
     * Written by WidgetReceiver and CoverArtLoader and read while building the views. Being
     * static, they are shared by every provider object in the process.
     */
    static TrackState serviceState = TrackState.NotAssigned;
    static SongInfo currentSong = null;
    static Bitmap currentCover = null;
    /**
     * Holds at most one receiver; registerReceiver replaces it on each update.
     */
    private static BroadcastReceiver stateReceiver;
    /**
     * Filled by applyThemeResources and zero until its first run, which is why updateWidget calls
     * it before using layoutRes.
     */
    private static int layoutRes, stopButtonRes, playButtonRes,
                       shuffleOnRes, shuffleOffRes, repeatOnRes,
                       repeatOffRes, emptyCoverRes;
    /**
     * -1 matches no enum ordinal, so the first applyThemeResources call always loads the
     * resources.
     */
    private static int lastThemeOrdinal = -1;

    private static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Must come before the RemoteViews is created, because that constructor takes layoutRes.
        applyThemeResources();
        RemoteViews widget41 = new RemoteViews(context.getPackageName(), layoutRes);

        bindClickIntents(context, widget41);
        bindOpenActivityIntent(context, widget41);
        updateButtonsUI(context, widget41);

        // When no song has arrived by broadcast, it loads the saved music ID from AutoSettings, or
        // the first library song when that ID is -1. A found song stays in the static field; a
        // null result makes the next update try again.
        if (currentSong == null) {
            long trackMusicId = AutoSettings.getTrackMusicId();
            if (trackMusicId != -1) {
                currentSong = MediaLibrary.songById(App.getInstance().getContentResolver(), trackMusicId);
            } else {
                currentSong = MediaLibrary.firstSong(App.getInstance().getContentResolver());
            }
        }
        if (currentSong != null) {
            widget41.setTextViewText(R.id.wgt_artist, currentSong.getArtist());
            widget41.setTextViewText(R.id.wgt_track, currentSong.getTitle());
            widget41.setTextViewText(R.id.wgt_duration, "[" + MathUtils.formatDuration(currentSong.getDuration()) + "]");
        } else {
            widget41.setTextViewText(R.id.wgt_artist, "");
            widget41.setTextViewText(R.id.wgt_track, "");
            widget41.setTextViewText(R.id.wgt_duration, "");
        }

        // Pushes the fully built view for this one instance ID.
        appWidgetManager.updateAppWidget(appWidgetId, widget41);
    }

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            // Re-registers the state receiver on every update, replacing the previous one; this is
            // also where it is first registered.
            registerReceiver(context);
            final int N = appWidgetIds.length;
            for (int i = 0; i < N; i++) {
                updateWidget(context, appWidgetManager, appWidgetIds[i]);
            }
        }
        catch (Exception e) {
            AppLog.logException(logTag, e);
        }
    }

    /**
     * Each button gets a broadcast back to this provider with its own action. All use request code
     * 0, but because their actions differ they yield separate PendingIntents instead of
     * overwriting one another.
     */
    private static void bindClickIntents(Context context, RemoteViews widget41) {
        // wgt_play
        Intent playIntent = new Intent(context, Widget41.class);
        playIntent.setAction("com.Cyderel.DJMixer.widget.TOGGLE_PLAYBACK");
        widget41.setOnClickPendingIntent(R.id.wgt_play, PendingIntent.getBroadcast(context, 0, playIntent, 0));
        // wgt_fwd
        Intent fwdIntent = new Intent(context, Widget41.class);
        fwdIntent.setAction("com.Cyderel.DJMixer.widget.FORWARD");
        widget41.setOnClickPendingIntent(R.id.wgt_fwd, PendingIntent.getBroadcast(context, 0, fwdIntent, 0));
        // wgt_shuffle
        Intent shuffleIntent = new Intent(context, Widget41.class);
        shuffleIntent.setAction("com.Cyderel.DJMixer.widget.TOGGLE_SHUFFLE");
        widget41.setOnClickPendingIntent(R.id.wgt_shuffle, PendingIntent.getBroadcast(context, 0, shuffleIntent, 0));
        // wgt_respeat
        Intent repeatIntent = new Intent(context, Widget41.class);
        repeatIntent.setAction("com.Cyderel.DJMixer.widget.TOGGLE_CONTINUOUS");
        widget41.setOnClickPendingIntent(R.id.wgt_respeat, PendingIntent.getBroadcast(context, 0, repeatIntent, 0));
    }

    private BroadcastReceiver createReceiver() {
        // The receiver keeps this provider so it can call updateAllWidgets when state changes.
        return new WidgetReceiver(this);
    }

    /**
     * The text area and the cover share one PendingIntent that opens ShowcaseActivity.
     */
    private static void bindOpenActivityIntent(Context context, RemoteViews widget41) {
        Intent i = new Intent(context, ShowcaseActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
        widget41.setOnClickPendingIntent(R.id.wgt_text_layout, pi);
        widget41.setOnClickPendingIntent(R.id.wgt_album_cover, pi);
    }

    private static void applyThemeResources() {
        // The switch runs only when the theme's ordinal differs from the cached one. Any theme not
        // listed as a case takes the default branch and gets the xb resources.
        if (UserSettings.getTheme().ordinal() != lastThemeOrdinal) {
            switch (UserSettings.getTheme()) {
                default:
                    layoutRes = R.layout.xb_widget_41;
                    stopButtonRes = R.drawable.xb_key_stop_fired_selector;
                    playButtonRes = R.drawable.xb_key_play_selector;
                    shuffleOnRes = R.drawable.xb_tgl_shuffle_on;
                    shuffleOffRes = R.drawable.xb_tgl_shuffle_off;
                    repeatOnRes = R.drawable.xb_tgl_repeat_on;
                    repeatOffRes = R.drawable.xb_tgl_repeat_off;
                    emptyCoverRes = R.drawable.xb_cover_empty_small;
                    break;
                case BlackIris:
                    layoutRes = R.layout.xd_widget_41;
                    stopButtonRes = R.drawable.xd_key_stop_fired_selector;
                    playButtonRes = R.drawable.xd_key_play_selector;
                    shuffleOnRes = R.drawable.xd_tgl_shuffle_on;
                    shuffleOffRes = R.drawable.xd_tgl_shuffle_off;
                    repeatOnRes = R.drawable.xd_tgl_repeat_on;
                    repeatOffRes = R.drawable.xd_tgl_repeat_off;
                    emptyCoverRes = R.drawable.xd_cover_empty_small;
                    break;
                case Walnut:
                    layoutRes = R.layout.xw_widget_41;
                    stopButtonRes = R.drawable.xw_key_stop_fired_selector;
                    playButtonRes = R.drawable.xw_key_play_selector;
                    shuffleOnRes = R.drawable.xw_tgl_shuffle_on;
                    shuffleOffRes = R.drawable.xw_tgl_shuffle_off;
                    repeatOnRes = R.drawable.xw_tgl_repeat_on;
                    repeatOffRes = R.drawable.xw_tgl_repeat_off;
                    emptyCoverRes = R.drawable.xw_cover_empty_small;
                    break;
                case GrayTangerine:
                    layoutRes = R.layout.xt_widget_41;
                    stopButtonRes = R.drawable.xt_key_stop_fired_selector;
                    playButtonRes = R.drawable.xt_key_play_selector;
                    shuffleOnRes = R.drawable.xt_tgl_shuffle_on;
                    shuffleOffRes = R.drawable.xg_tgl_shuffle_off; // shares the GrayLime resource
                    repeatOnRes = R.drawable.xt_tgl_repeat_on;
                    repeatOffRes = R.drawable.xg_tgl_repeat_off; // shares the GrayLime resource
                    emptyCoverRes = R.drawable.xg_cover_empty_small; // shares the GrayLime resource
                    break;
                case GrayLime:
                    layoutRes = R.layout.xg_widget_41;
                    stopButtonRes = R.drawable.xg_key_stop_fired_selector;
                    playButtonRes = R.drawable.xg_key_play_selector;
                    shuffleOnRes = R.drawable.xg_tgl_shuffle_on;
                    shuffleOffRes = R.drawable.xg_tgl_shuffle_off;
                    repeatOnRes = R.drawable.xg_tgl_repeat_on;
                    repeatOffRes = R.drawable.xg_tgl_repeat_off;
                    emptyCoverRes = R.drawable.xg_cover_empty_small;
                    break;
            }
            // Recorded after the switch, so the next call with the same theme skips it.
            lastThemeOrdinal = UserSettings.getTheme().ordinal();
        }
    }

    /**
     * Finds every placed instance of this provider and redraws them all. Button handling here,
     * WidgetReceiver and CoverArtLoader all call it.
     */
    final void updateAllWidgets(Context context) {
        ComponentName thisWidget = new ComponentName(context.getPackageName(), Widget41.class.getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    private static void updateButtonsUI(Context context, RemoteViews widget41) {
        try {
            // Shows the stop image while Playing or Waiting, and the play image for every other
            // state, including NotAssigned or a null state.
            widget41.setInt(R.id.wgt_play, "setBackgroundResource",
                serviceState == TrackState.Playing || serviceState == TrackState.Waiting ?
                    stopButtonRes : playButtonRes);
            widget41.setInt(R.id.wgt_shuffle, "setBackgroundResource",
                    UserSettings.getShuffle() ? shuffleOnRes : shuffleOffRes);
            widget41.setInt(R.id.wgt_respeat, "setBackgroundResource",
                    UserSettings.getContinuous() ? repeatOnRes : repeatOffRes);
            // Clears the cover bitmap first, then sets either the current cover or the theme's
            // empty-cover drawable.
            widget41.setImageViewBitmap(R.id.wgt_album_cover, null);
            if (currentCover != null) {
                widget41.setImageViewBitmap(R.id.wgt_album_cover, currentCover);
            } else {
                widget41.setImageViewResource(R.id.wgt_album_cover, emptyCoverRes);
            }
        } catch (Exception e) {
            // Errors are logged and updateWidget goes on to set the text fields.
            AppLog.logErrorWithThrowable(logTag, "Exception was thrown on updateButtonsUI",e);
        }
    }

    public void registerReceiver(Context context) {
        // Unregistering first keeps at most one receiver registered through the static field.
        unregisterReceiver(context);
        IntentFilter filter = new IntentFilter();
        // Four actions are registered, but WidgetReceiver acts only on SERVICE_STATE and
        // TRACK_INFO.
        filter.addAction("com.Cyderel.DJMixer.broadcasting.SERVICE_STATE");
        filter.addAction("com.Cyderel.DJMixer.broadcasting.SERVICE_SESSION_ID");
        filter.addAction("com.Cyderel.DJMixer.broadcasting.TRACK_INFO");
        filter.addAction("com.Cyderel.DJMixer.broadcasting.TRACK_POSITION");
        stateReceiver = createReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
    }

    public void unregisterReceiver(Context context) {
        if (context != null && stateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(stateReceiver);
        }
        // Cleared even when nothing was unregistered because the context was null.
        stateReceiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final String action = intent.getAction();
            // Becomes 1 for the four button actions, which redraw at once. The system update
            // action only asks the player for its state; its redraw comes from super.onReceive
            // dispatching to onUpdate.
            int isEvent = 0; //event is UI-impact-event

            if (action.equals("com.Cyderel.DJMixer.widget.TOGGLE_PLAYBACK")) {
                isEvent = 1;
                PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
            } else if (action.equals("com.Cyderel.DJMixer.widget.FORWARD")) {
                isEvent = 1;
                PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
            } else if (action.equals("com.Cyderel.DJMixer.widget.TOGGLE_SHUFFLE")) {
                isEvent = 1;
                // The toggled value is worked out from the stored setting, sent to the player,
                // then stored, so the redraw below shows the new icon.
                boolean newState = !UserSettings.getShuffle();
                PlayerCommands.setShuffle(newState);
                UserSettings.setShuffle(newState);
            } else if (action.equals("com.Cyderel.DJMixer.widget.TOGGLE_CONTINUOUS")) {
                isEvent = 1;
                boolean newState = !UserSettings.getContinuous();
                PlayerCommands.setContinuous(newState);
                UserSettings.setContinuous(newState);
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                PlayerCommands.sendAction("com.Cyderel.DJMixer.GET_STATE");
            }

            if (isEvent > 0) {
                updateAllWidgets(context);
            }
            // Also runs for button actions. For the standard widget actions it dispatches to
            // onUpdate and the other provider callbacks.
            super.onReceive(context, intent);
        }
        catch (Exception e) {
            // A null action throws inside the try and ends up here, only logged.
            AppLog.logException(logTag, e);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Registers the receiver and redraws the given instance IDs.
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

}
