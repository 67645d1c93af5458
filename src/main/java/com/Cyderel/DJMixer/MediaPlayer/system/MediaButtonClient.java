/*
 * Wraps a RemoteControlClient that is created and called only through reflection, so this code
 * compiles and loads without linking to that class. The three methods are looked up once in the
 * static initializer. Each instance then builds its own client from a media-button PendingIntent
 * and forwards playback state, transport flags and metadata edits through a single invoke helper.
 */
package com.Cyderel.DJMixer.MediaPlayer.system;

import android.app.PendingIntent;

import java.lang.reflect.Method;

/**
 * Calls RemoteControlClient by reflection, like MetadataEditorWrapper; where the class is absent,
 * available stays false and every call does nothing.
 */
public class MediaButtonClient {
    /**
     * Becomes true only after the class and all three methods were found; any failure leaves it
     * false and the Method fields null.
     */
    static boolean available = false;

    private static Method setPlaybackStateMethod;
    private static Method setTransportFlagsMethod;
    private static Method editMetadataMethod;

    private Object remoteControlClient;

    static {
        try {
            Class<?> clientClass = loadRemoteControlClientClass(MediaButtonClient.class.getClassLoader());
            setPlaybackStateMethod = clientClass.getMethod("setPlaybackState", int.class);
            setTransportFlagsMethod = clientClass.getMethod("setTransportControlFlags", int.class);
            editMetadataMethod = clientClass.getMethod("editMetadata", boolean.class);
            available = true;
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (SecurityException ignored) {
        }
    }

    public static Class<?> loadRemoteControlClientClass(ClassLoader loader) throws ClassNotFoundException {
        return loader.loadClass("android.media.RemoteControlClient");
    }

    /**
     * The media-button intent is the one the system sends the remote control's button presses to.
     */
    public MediaButtonClient(PendingIntent mediaButtonIntent) {
        if (available) {
            try {
                Class<?> clientClass = loadRemoteControlClientClass(MediaButtonClient.class.getClassLoader());
                // Any reflection failure here, including an exception thrown by the client's
                // constructor, is rethrown unchecked.
                remoteControlClient = clientClass.getConstructor(PendingIntent.class).newInstance(mediaButtonIntent);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    public Object getRemoteControlClient() {
        return remoteControlClient;
    }

    public void setPlaybackState(int state) {
        invoke(setPlaybackStateMethod, state);
    }

    public void setTransportFlags(int flags) {
        invoke(setTransportFlagsMethod, flags);
    }

    public MetadataEditorWrapper editMetadata(boolean startEmpty) {
        return new MetadataEditorWrapper(this, invoke(editMetadataMethod, startEmpty));
    }

    /**
     * Returns the reflected call's result, or null when the class is unavailable; a failing call,
     * including one that throws inside the client, surfaces as a RuntimeException.
     */
    private Object invoke(Method method, Object arg) {
        if (!available) {
            return null;
        }
        try {
            return method.invoke(remoteControlClient, arg);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
