package com.Cyderel.DJMixer;

import android.app.Application;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteCompatibilityWalFlags;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.MediaPlayer.MediaPlayerService;
import com.Cyderel.DJMixer.MediaPlayer.SoundEffectPlayer;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android plays it for the app: the device's media store (the stand-in), the
 * launcher activity, and the services the app starts, created on their first intent and handed
 * every intent. Used by the launcher and by the tests that drive the app as a user would; the
 * test class needs @LazyApplication(ON) so that the media store is up before App.onCreate.
 */
public class AppHost {
    /**
     * One controller per service class name, as Android keeps one instance of a started service.
     */
    public final Map<String, ServiceController<?>> services = new HashMap<>();
    public ActivityController<ShowcaseActivity> controller;
    public ShowcaseActivity activity;
    public MediaStoreProvider mediaStore;
    /**
     * Grows with every delivery for the host's whole life; stop() does not reset it.
     */
    private int startId;
    /**
     * The decrement sits in a finally block, so a task that throws still counts down and settle()
     * does not wait out all its rounds.
     */
    private final AtomicInteger tasks = new AtomicInteger();

    /** Puts the media store in place, then starts the app at its launcher activity. */
    public ShowcaseActivity start() throws Exception {
        newProcess();
        installMediaStore();
        // Last, because getApplication() here creates a lazily loaded app, and the media store
        // must be registered before that.
        installAssets();
        // Counts the app's background tasks from the moment each is handed over, so that settle()
        // sees one that a busy machine has not started yet; they still run one at a time, as on Android.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            // The serial executor runs them one at a time.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
        return launch();
    }

    /**
     * A new process holds no player yet and has read no setting: drop the players that an earlier
     * start in this JVM left, and every cached setting, so that the app reads the saved preferences.
     */
    private void newProcess() throws Exception {
        // Sets each static, non-final field to its type's default: the lone element of a new
        // one-element array is null, 0 or false. Fields whose names end in "Notifier" keep their
        // values.
        for (Class<?> settings : new Class<?>[]{UserSettings.class, AutoSettings.class}) {
            for (Field field : settings.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getName().endsWith("Notifier")) continue;
                field.setAccessible(true);
                field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
            }
        }
        // The players of an earlier start in this JVM.
        ReflectionHelpers.setStaticField(MediaPlayerService.class, "mediaPlayer", null);
        ReflectionHelpers.setStaticField(MediaPlayerService.class, "currentSong", null);
        ReflectionHelpers.setStaticField(SoundEffectPlayer.class, "mediaPlayer", null);
        // A new LocalBroadcastManager instance holds none of the receivers that an earlier start
        // registered.
        ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
    }

    private ShowcaseActivity launch() throws Exception {
        // setup() takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        controller = Robolectric.buildActivity(ShowcaseActivity.class).setup();
        activity = controller.get();
        // The first page, the started services and the loading tasks are done before the caller
        // looks.
        settle();
        return activity;
    }

    /**
     * The app's end, as Android plays it once the user has left: the activity (unless it is gone
     * already) and the started services are destroyed, then the process ends through App's own
     * teardown (onTerminate).
     */
    public void exit() throws Exception {
        // A second call, or one made without start(), does nothing.
        if (controller == null) return;
        if (!controller.get().isDestroyed()) {
            controller.pause().stop();
            // What onPause and onStop hand to the looper, the services or the tasks runs while the
            // activity still exists.
            settle();
            controller.destroy();
        }
        stop();
        RuntimeEnvironment.getApplication().onTerminate();
        controller = null;
    }

    /** The app ends, then starts in a new process: App.onCreate runs again, then the launcher activity. */
    public ShowcaseActivity restart() throws Exception {
        exit();
        // Settings are cleared before App.onCreate, so it reads the saved preferences.
        newProcess();
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /** The device's media store runs in its own process and is up before the app starts. */
    public void installMediaStore() {
        // Robolectric puts its own fake in place of "media" when it sets the app up, which a lazily
        // loaded app does after this registration from the second test of a run on.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        mediaStore = new MediaStoreProvider();
        // Its context reaches the app's content resolver once the app is there, so that the store's
        // cursors hear of its changes, as on the device. (Attaching it the usual way would create the
        // app before the store is in place.)
        ReflectionHelpers.setField(mediaStore, "mContext", new ContextWrapper(null) {
            @Override
            public ContentResolver getContentResolver() {
                // Gives null until the app exists, so that asking for the resolver never creates
                // the app early.
                return RuntimeEnvironment.application == null ? null : RuntimeEnvironment.application.getContentResolver();
            }
        });
        // Opening its database would else have Robolectric create the app, for a global setting that
        // SQLite reads, before the store is in place.
        SQLiteCompatibilityWalFlags.init(null);
        mediaStore.onCreate();
        // Registered under the media store's authority, so the app's queries reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        // Gives ShadowMediaPlayer each song's length from the store's DURATION, keyed by the
        // song's content Uri. The second MediaInfo argument is a preparation delay of 0 ms.
        Cursor songs = mediaStore.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DURATION}, null, null, null);
        while (songs.moveToNext()) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.getLong(0));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()),
                    new ShadowMediaPlayer.MediaInfo(songs.getInt(1), 0));
        }
        songs.close();
    }

    /**
     * The app's noise clips, as the device's player opens them from the package: each lasts 14 s,
     * the span the app plays them over. A clip opened through its file descriptor is known by its
     * asset name.
     */
    public void installAssets() throws Exception {
        Map<Long, String> names = new HashMap<>();
        // Assets opened through a descriptor share one file and differ only by start offset. The
        // map turns an offset into the asset name, and any other source becomes "fd@offset". The
        // lambda reads the map when it is called, so it sees the names added below.
        DataSource.setFileDescriptorTransform((fd, offset) -> names.getOrDefault(offset, fd + "@" + offset));
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String name : assets.list("noise")) {
            AssetFileDescriptor clip = assets.openFd("noise/" + name);
            names.put(clip.getStartOffset(), "noise/" + name);
            // 14000 ms, 14 s.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("noise/" + name), new ShadowMediaPlayer.MediaInfo(14000, 0));
            clip.close();
        }
    }

    /** Runs the main looper, the started services and the app's background tasks until all is quiet. */
    public void settle() throws Exception {
        // At most 500 rounds, ending after 3 quiet rounds in a row. At 10 ms of sleep per round
        // that is about 5 s at most.
        Application app = RuntimeEnvironment.getApplication();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int round = 0; round < 500 && quiet < 3; round++) {
            ShadowLooper.idleMainLooper();
            boolean busy = false;
            Intent intent;
            // Delivering an intent can start further services, so the queue is drained to empty.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                deliver(intent);
                busy = true;
            }
            // Tasks sent straight to the thread pool are not in the counter, so the pool's active
            // and queued work is checked as well.
            busy |= tasks.get() > 0 || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            // Gives background threads time to post their results before the next idle.
            Thread.sleep(10);
        }
    }

    /** Creates the service on its first intent, as Android does, then hands it the intent. */
    @SuppressWarnings("unchecked")
    public void deliver(Intent intent) throws Exception {
        // Takes explicit intents only: the component must be set.
        String name = intent.getComponent().getClassName();
        ServiceController<?> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
        // Runs what onStartCommand posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Ends the started services, as Android does when the app goes, so no player outlives a test. */
    public void stop() {
        for (ServiceController<?> service : services.values()) service.destroy();
        // The next intent for a service then creates a new instance.
        services.clear();
    }
}
