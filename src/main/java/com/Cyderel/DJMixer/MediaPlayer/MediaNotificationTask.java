/*
 * Builds the foreground playback notification on a worker thread and posts it from the main
 * thread. doInBackground passes the title to prepareNotification, which creates a fresh
 * Notification.Builder, adds transport actions, a cover image and a media style, and wraps the
 * outcome in an AsyncResult. onPostExecute hands that result to showNotification, which either
 * calls startForeground with the stored builder or logs the error. The builder field carries state
 * between the two phases, and the static MediaSession is shared by every task instance.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.library.AsyncResult;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class MediaNotificationTask extends AsyncTask {
    private Service service;
    /**
     * prepareNotification overwrites this before showNotification builds from it.
     */
    private Notification.Builder builder;
    private int notificationId;
    private SongInfo songInfo;
    // The one session that the notification's media style points at; each update replaces it.
    private static MediaSession mediaSession;

    public MediaNotificationTask(Service service, Notification.Builder builder, int notificationId, SongInfo songInfo) {
        super();
        this.service = service;
        this.builder = builder;
        this.notificationId = notificationId;
        this.songInfo = songInfo;
    }

    /**
     * Each action string yields a distinct PendingIntent even though every call uses request code
     * 0, because intent matching compares actions.
     */
    public PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);
        intent.setAction(action);

        return PendingIntent.getService(service, 0, intent, 0);
    }

    /**
     * Adds three actions in the order previous, pause, next, and applyMediaStyle's compact-view
     * indices 0, 1 and 2 depend on that order. Both methods return early on the same
     * notification-controls setting. The style also needs Lollipop, which is above the Jelly Bean
     * check here, so in the normal flow the actions exist whenever the style is set.
     */
    private void addMediaActions(Notification.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;
        if (!UserSettings.getNotificationControls()) return;

        Resources res = App.getInstance().getResources();
        builder.addAction(android.R.drawable.ic_media_previous, res.getString(R.string.action_previous), createActionIntent("com.Cyderel.DJMixer.PREV"));
        builder.addAction(android.R.drawable.ic_media_pause, res.getString(R.string.action_stop), createActionIntent("com.Cyderel.DJMixer.PAUSE"));
        builder.addAction(android.R.drawable.ic_media_next, res.getString(R.string.action_next), createActionIntent("com.Cyderel.DJMixer.NEXT"));

        builder.setPriority(Notification.PRIORITY_MAX);
    }

    /**
     * Any theme other than BlackIris falls back to gunmetal gray; getDefaultCoverRes uses the same
     * mapping to pick the default cover.
     */
    private int getThemeColorRes() {
        int themeColorRes = R.color.gunmetalGray;
        Theme theme = UserSettings.getTheme();
        switch (theme) {
            case BlackIris:
                themeColorRes = R.color.dark;
                break;
        }

        return themeColorRes;
    }

    private int getDefaultCoverRes() {
        int defaultCoverRes = R.drawable.xg_cover_album_large;
        Theme theme = UserSettings.getTheme();
        switch (theme) {
            case BlackIris:
                defaultCoverRes = R.drawable.xd_cover_album_large;
                break;
        }

        return defaultCoverRes;
    }

    /**
     * Needs Lollipop, notification and lock-screen controls both enabled, and a current song;
     * otherwise the notification keeps its default style.
     */
    private void applyMediaStyle(Notification.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        if (!UserSettings.getNotificationControls()) return;
        if (!UserSettings.getLockScreenControls()) return;
        if (songInfo == null) return;

        Resources res = App.getInstance().getResources();
        // Releases the session from the previous update before creating a new one, so earlier
        // sessions do not stay open.
        if (mediaSession != null)
            mediaSession.release();
        mediaSession = new MediaSession(service, res.getString(R.string.app_name) + " session");

        // The metadata is built with no fields set; the artist reaches the notification through
        // setSubText instead.
        android.media.MediaMetadata.Builder metaDataBuilder = new android.media.MediaMetadata.Builder();
        mediaSession.setMetadata(metaDataBuilder.build());
        mediaSession.setActive(true);

        Notification.MediaStyle mediaStyle = new Notification.MediaStyle().
                setMediaSession(mediaSession.getSessionToken()).
                setShowActionsInCompactView(0, 1, 2); // see in the addMediaActions method

        builder.setStyle(mediaStyle);
        builder.setSubText(songInfo.getArtist());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int colorId = getThemeColorRes();
            builder.setColor(App.getInstance().getResources().getColor(colorId));
        }
    }

    /**
     * On Lollipop and later, loads 192-pixel art and falls back to the theme's bundled default
     * cover. Earlier versions size the art to the smaller of the system's large-icon width and
     * height, and leave the icon unset when no art is found.
     */
    private void applyLargeIcon(Notification.Builder builder) {
        if (!UserSettings.getAlbumCovers()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap largeImage = loadAlbumArt(192);
            if (largeImage == null) {
                BitmapDrawable defaultCover = (BitmapDrawable) App.getInstance().getResources().getDrawable(getDefaultCoverRes());
                if (defaultCover != null) {
                    largeImage = defaultCover.getBitmap();
                }
            }

            builder.setLargeIcon(largeImage);
            return;
        }

        Resources res = App.getInstance().getResources();
        int w = Math.min(res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height));

        Bitmap largeImage = loadAlbumArt(w);
        if (largeImage != null) {
            builder.setLargeIcon(largeImage);
        }
    }

    /**
     * Looks up the current song's album by name in the MediaStore albums table, takes the first
     * row ordered by album key, and decodes its art path. Returns null when covers are off, no
     * song is set, the cursor or row is missing, or decoding yields nothing.
     */
    private Bitmap loadAlbumArt(int w) {
        Bitmap largeImage = null;
        if (UserSettings.getAlbumCovers() && (songInfo != null)) {
            String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Albums.ALBUM_ART,
                    MediaStore.Audio.Media.ALBUM};

            Cursor cursor = App.getInstance().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    projection, "album=?", new String[]{String.valueOf(songInfo.getAlbum())}, "album_key");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String albumArt = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));

                    // Decodes with a w by w target, then createScaledBitmap forces exactly w by w
                    // without keeping the aspect ratio, so w = 192 gives a 192x192 icon.
                    Bitmap albumArtImage = CoverImageUtils.decodeSampledFile(albumArt, w, w);
                    if (albumArtImage != null) {
                        largeImage = Bitmap.createScaledBitmap(albumArtImage, w, w, false);
                        // createScaledBitmap can return its input when the size already matches,
                        // so the source is recycled only when it is a separate bitmap.
                        if (albumArtImage != largeImage) {
                            albumArtImage.recycle();
                        }
                    }
                }

                cursor.close();
            }
        }

        return largeImage;
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification(Notification.Builder builder) {
        // build() does not exist before Jelly Bean, so older versions use the deprecated
        // getNotification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return builder.getNotification();

        return builder.build();
    }

    @Override
    protected Object doInBackground(Object[] _params) {
        // The raw execute(content) hands an Object[] whose first element is the title.
        return prepareNotification((String) _params[0]);
    }

    /**
     * Actions are added before the media style so the compact-view indices point at them. Any
     * exception becomes an error result instead of escaping the worker thread.
     */
    protected AsyncResult prepareNotification(String... params) {
        AsyncResult result = null;
        try {
            String title = params[0];

            Intent notificationIntent = new Intent(service, ShowcaseActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Resources res = App.getInstance().getResources();
            // Ongoing keeps the user from swiping the notification away while the service runs.
            builder = new Notification.Builder(App.getContext())
                    .setContentTitle(res.getString(R.string.app_name))
                    .setContentText(title)
                    .setTicker(title)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);

            addMediaActions(builder);
            applyLargeIcon(builder);
            applyMediaStyle(builder);

            result = new AsyncResult(true);
        } catch (Exception e) {
            result = new AsyncResult(e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object _result) {
        showNotification((AsyncResult) _result);
    }

    @SuppressWarnings("deprecation")
    protected void showNotification(AsyncResult result) {
        try {
            if (result.getError() == null) {
                service.startForeground(notificationId, buildNotification(builder));
            } else {
                AppLog.logException("MediaNotificationTask", result.getError());
            }
        } catch (Exception ex) {
            AppLog.logException("MediaNotificationTask", ex);
        }
    }
}
