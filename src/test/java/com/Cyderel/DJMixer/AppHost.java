package com.Cyderel.DJMixer;

import android.app.Application;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android plays it for the app: the device's media store (the stand-in), the
 * launcher activity, and the services the app starts, created on their first intent and handed
 * every intent. Used by the launcher and by the tests that drive the app as a user would; the
 * test class needs @LazyApplication(ON) so that the media store is up before App.onCreate.
 */
public class AppHost {
    public final Map<String, ServiceController<?>> services = new HashMap<>();
    public ActivityController<ShowcaseActivity> controller;
    public ShowcaseActivity activity;
    public MediaStoreProvider mediaStore;
    private int startId;

    /** Puts the media store in place, then starts the app at its launcher activity. */
    public ShowcaseActivity start() throws Exception {
        installMediaStore();
        controller = Robolectric.buildActivity(ShowcaseActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** The device's media store runs in its own process and is up before the app first asks it. */
    public void installMediaStore() {
        // Robolectric sets up the content providers when it loads the application, and drops any
        // registered before; so the application is loaded first. Its own media store queries run
        // later, on its background tasks.
        org.robolectric.RuntimeEnvironment.getApplication();
        mediaStore = new MediaStoreProvider();
        mediaStore.onCreate();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        Cursor songs = mediaStore.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DURATION}, null, null, null);
        while (songs.moveToNext()) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.getLong(0));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()),
                    new ShadowMediaPlayer.MediaInfo(songs.getInt(1), 0));
        }
        songs.close();
    }

    /** Runs the main looper, the started services and the app's background tasks until all is quiet. */
    public void settle() throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            ShadowLooper.idleMainLooper();
            boolean busy = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                deliver(intent);
                busy = true;
            }
            busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    /**
     * Destroys the started services, as Android does when the app's process ends; the service
     * keeps its player in static fields, which would else reach into the next test.
     */
    public void finish() {
        for (ServiceController<?> service : services.values()) service.destroy();
    }

    /** Creates the service on its first intent, as Android does, then hands it the intent. */
    @SuppressWarnings("unchecked")
    public void deliver(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<?> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
        ShadowLooper.idleMainLooper();
    }
}
