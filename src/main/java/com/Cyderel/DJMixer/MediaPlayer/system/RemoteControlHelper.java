/*
 * Hooks media button handling into AudioManager: register calls the platform receiver registration
 * directly, while registerClient passes a MediaButtonClient's remote control client to a
 * registration method found by reflection once, in the static initializer. Failures while invoking
 * are logged through AppLog rather than thrown.
 */
package com.Cyderel.DJMixer.MediaPlayer.system;

import android.content.ComponentName;
import android.media.AudioManager;

import com.Cyderel.DJMixer.AppLog;

import java.lang.reflect.Method;

public class RemoteControlHelper {

    private static Method registerMethod;
    private static Method unregisterMethod;
    private static boolean available = false;

    static {
        try {
            Class<AudioManager> AudioManager = AudioManager.class;
            Class<?> RemoteControlClient = MediaButtonClient.loadRemoteControlClientClass(RemoteControlHelper.class.getClassLoader());

            registerMethod = AudioManager.getMethod("registerRemoteControlClient", RemoteControlClient);
            unregisterMethod = AudioManager.getMethod("unregisterRemoteControlClient", RemoteControlClient);

            // Reached only when the client class and both methods resolve; any of the four caught
            // exceptions leaves this false and makes registerClient do nothing.
            available = true;
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalArgumentException ignored) {
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Makes the given receiver the one that gets the media buttons.
     */
    public static void register(AudioManager audioManager, ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }

    public static void registerClient(AudioManager manager, MediaButtonClient client) {
        if (available)
            try {
                registerMethod.invoke(manager, client.getRemoteControlClient());
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("RemoteControlHelper", e.getMessage(), e);
            }
    }
}
