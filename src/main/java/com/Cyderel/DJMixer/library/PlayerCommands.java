/*
 * Sends playback commands to MediaPlayerService. Each method builds an explicit Intent aimed at
 * that service, sets a fixed action string and any extras, and hands it to startService. Delivery
 * is therefore asynchronous, and nothing is returned or confirmed to the caller. The service reads
 * the extras under the same key strings used here, so any change to an action or key must be
 * matched on the service side. ServiceReceiver also uses chooseTrack and seekTo to restore a saved
 * session.
 */
package com.Cyderel.DJMixer.library;

import android.content.Intent;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.MediaPlayerService;

public class PlayerCommands {

    public static void setVolume(float volume) {

        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);

        intent.setAction("com.Cyderel.DJMixer.SET_VOLUME");
        intent.putExtra("com.Cyderel.DJMixer.KEY_VOLUME", volume);

        App.getInstance().startService(intent);

    }

    public static void seekTo(int positionMs) {

        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);

        intent.setAction("com.Cyderel.DJMixer.SEEK_TO");
        intent.putExtra("com.Cyderel.DJMixer.KEY_TRACK_POSITION", positionMs);

        App.getInstance().startService(intent);
    }

    /**
     * Sends both ids together: orderId is the song's position in its list, and musicId is its
     * MediaStore id.
     */
    public static void chooseTrack(int orderId, long musicId) {

        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);

        intent.setAction("com.Cyderel.DJMixer.CHOOSE_TRACK");
        intent.putExtra("com.Cyderel.DJMixer.KEY_TRACK_ORDER_ID", orderId);
        intent.putExtra("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", musicId);

        App.getInstance().startService(intent);

    }


    /**
     * Shortcut for a SongInfo, such as those from MediaLibrary.songsByPath, whose order ids count
     * up from 0 in the order the songs were kept.
     */
    public static void playTrack(SongInfo songInfo)
    {
        chooseTrack(songInfo.getOrderId(), songInfo.getMusicId());
    }



    /**
     * Sends a bare action with no extras. The caller supplies the full action string that the
     * service expects.
     */
    public static void sendAction(String action) {

        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);
        intent.setAction(action);
        App.getInstance().startService(intent);
    }


    public static void setShuffle(boolean shuffle)
    {
        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);

        intent.setAction("com.Cyderel.DJMixer.SET_SHUFFLE");
        intent.putExtra("com.Cyderel.DJMixer.KEY_SHUFFLE", shuffle);

        App.getInstance().startService(intent);

    }

    public static void setContinuous(boolean continuous)
    {
        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);

        intent.setAction("com.Cyderel.DJMixer.SET_CONTINUOUS");
        intent.putExtra("com.Cyderel.DJMixer.KEY_CONTINUOUS", continuous);

        App.getInstance().startService(intent);
    }

    public static void setMute(boolean mute) {

        Intent intent = new Intent(App.getContext(), MediaPlayerService.class);

        intent.setAction("com.Cyderel.DJMixer.SET_VOLUME_MUTE");
        intent.putExtra("com.Cyderel.DJMixer.KEY_VOLUME_MUTE", mute);

        App.getInstance().startService(intent);
    }

}
