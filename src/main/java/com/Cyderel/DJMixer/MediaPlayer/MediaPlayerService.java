/*
 * Runs music playback as an Android service. Commands arrive as intents through onStartCommand.
 * handleIntent either dispatches them through handleCommand or queues them while a track is
 * retrieved or prepared, or before the playlist is loaded; onPrepared drains that queue once
 * loading ends. playSong resets one shared MediaPlayer, stores the state to enter after
 * preparation in pendingState and starts asynchronous preparation; onPrepared then applies that
 * state, saves the track's identity through AutoSettings and broadcasts track info. Audio focus
 * callbacks set focusState, which updatePlayback reads to pause, duck or restore volume, while
 * SoundEffectPlayer plays transition noises alongside the track.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.MediaPlayer.states.AudioFocusState;
import com.Cyderel.DJMixer.MediaPlayer.states.PauseReason;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.MediaPlayer.states.TransitionNoise;
import com.Cyderel.DJMixer.MediaPlayer.system.AudioFocusHelper;
import com.Cyderel.DJMixer.MediaPlayer.system.BoundedIntegerQueue;
import com.Cyderel.DJMixer.MediaPlayer.system.MediaButtonClient;
import com.Cyderel.DJMixer.MediaPlayer.system.RemoteControlHelper;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.MathUtils;

import java.util.LinkedList;

/**
 * 代表着媒体播放服务 的 服务类
 *
 * 负责歌曲的播放，暂停，上一首，下一首等逻辑的实现；
 * 还有音频焦点的获取情况判断；
 *
 * 并在歌曲开始和结束时播放噪音效果
 */
public class MediaPlayerService extends Service
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, AudioFocusListener {
    private PauseReason changeReason = PauseReason.UserRequest;
    /**
     * Current playback state. handleIntent, play, pause and the skip methods all branch on it, so
     * it must change through setState whenever listeners should hear of the change.
     */
    private TrackState state;
    /**
     * State held before the last setState call; play restores it when leaving Waiting, and pause
     * uses it to decide whether Waiting falls back to Paused or Stopped.
     */
    private TrackState previousState;
    // 在 playSong 中设置，准备完成后应用的状态
    private static TrackState pendingState;
    //三个值：NoFocusNoDuck, NoFocusCanDuck, Focused
    private AudioFocusState focusState = AudioFocusState.NoFocusNoDuck;

    /**
     * Recent music ids, recorded by onPrepared while shuffle is on; created in onCreate and
     * cleared and nulled in onDestroy.
     */
    private static BoundedIntegerQueue songQueue;
    /**
     * Created with the service, so the completion task it posts runs on the service's main thread;
     * the PAUSE command clears its queue.
     */
    private final Handler completionHandler = new Handler();

    private AudioManager audioManager;
    private static LinkedList pendingIntents;//播放列表加载前暂存的 Intent
    private static SoundEffectPlayer effects;

    /**
     * One player shared by all tracks. preparePlayer creates it lazily and resets it afterwards,
     * and only releasePlayer(true) frees it and sets it back to null, so methods that call it
     * directly rely on the state checks that guard them.
     */
    private static MediaPlayer mediaPlayer;
    private static SongInfo currentSong;

    /**
     * Player volume as last set; setVolume applies it to the player only while focus is held, and
     * updatePlayback reapplies it when focus returns.
     */
    private float volume;

    private boolean shuffle;
    private boolean continuous;

    private WifiLock wifiLock;
    private NotificationManager notificationManager;
    private ComponentName mediaButtonReceiver;
    private MediaButtonClient mediaButtonClient;

    /**
     * Set only for the span of one setState call inside pause, so PAUSE_SILENT suppresses the
     * state broadcast but still pauses.
     */
    private boolean pauseSilently;

    /**
     * Reponsible for determining if all Audio Focus-related features are available
     * and handling Audio Focus interactions.
     * 负责确定所有的音频对焦相关功能是否可用和处理音频对焦相互作用
     */
    AudioFocusHelper audioFocusHelper = null;

    private boolean keepWifiLock = false;

    private final int notificationId = 1;
    private Notification.Builder notificationBuilder = null;

    /**
     * Counts the extra play of a repeating track: advanceTrack replays once while it is 0 and sets
     * it to 1, and onPrepared or the next advance puts it back to 0.
     */
    private int retryCount = 0;

    /**
     * playlistLoaded gates command handling in handleIntent; muted and volumeBeforeMute let
     * setMuted restore the level that was active before muting.
     */
    private boolean playlistLoaded = false, muted = false;
    private float volumeBeforeMute = 0f;


    /**
     * Returns -1 when there is no song, the value that advanceTrack and the skip methods treat as
     * no track and that getSongAt turns into null.
     */
    private int getOrderId(SongInfo song) {
        //返回歌曲在表中的位置ID
        return song != null ? song.getOrderId() : -1;
    }

    // 根据 SDK 版本不同，创建 Notification 的方法也不同
    private Notification buildNotification(Notification.Builder builder) {
        // Builder.build exists from API 16; older platforms only offer getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }

    private void setVolume(float vol) {
        volume = vol;
        // Without focus the new level is only stored and updatePlayback applies it later, so a
        // volume change during ducking does not override the 0.1 duck level.
        if ((focusState == AudioFocusState.Focused)
                && (mediaPlayer != null))
            mediaPlayer.setVolume(volume, volume);
        // The effect player follows the same level regardless of focus, including 0 while muted.
        if (effects != null)
            effects.setVolume(vol);
    }

    /**
     * currentSong takes the song at the given position before the id check, and only a matching
     * music id triggers loading, so a stale position from an older playlist does not load a
     * different track.
     */
    private void chooseTrack(int trackOrderId, long songId) {
        //选择指定位置的歌曲，并以暂停状态加载
        int orderId = trackOrderId;
        if (orderId != -1) {
            currentSong = getSongAt(orderId);
            // 判断该位置的歌曲是否为指定的歌曲
            if (currentSong != null && currentSong.getMusicId() == songId)
                prepareSong(currentSong);
        }
    }

    /**
     * Commands run at once only when the playlist is known and no track is being retrieved or
     * prepared; otherwise they wait in pendingIntents in arrival order. The playlist-loaded signal
     * itself never waits and releases the queue.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.Cyderel.DJMixer.PLAYLIST_LOADED")) {
            playlistLoaded = true;
            // Queued intents pass through handleIntent again, so any that still cannot run are
            // queued anew.
            drainPendingIntents();
            //不在检索或准备中且播放列表已加载时直接处理命令，否则暂存
        } else if ((state != TrackState.Retrieving)
                && (state != TrackState.Preparing)
                && playlistLoaded)
            handleCommand(intent);

        else
            enqueueIntent(intent);
    }




    /**
     * 根据设置初始化系统音量和静音状态
     */
    private void initVolume(AudioManager audioManager) {
        // With the boost setting the music stream goes to its maximum, otherwise to 80% truncated,
        // e.g. a maximum of 15 gives (int)(15 * 0.8) = 12; flag 0 changes the level without
        // showing the volume UI.
        int maxVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        if (UserSettings.getSetUpSystemVolume()) {
            if (UserSettings.getVolumeBoost())
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            else
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, (int) ((float) maxVolume * 0.8f), 0);
        }
        // Muting goes through setMuted so the loaded volume is kept in volumeBeforeMute for
        // unmuting.
        if (UserSettings.getVolumeMute())
            setMuted(true);
    }

    /**
     * Loads a song asynchronously; afterState tells onPrepared whether to start it (Playing) or
     * leave it loaded (Paused). A null song does nothing, and an exception is only logged, leaving
     * state wherever it had reached.
     */
    private void playSong(SongInfo song, TrackState afterState) {
        if (song != null)
            try {
                pendingState = afterState;
                // State is lowered before the player is reset, so sendEffect and other
                // state-guarded calls stop querying a player that holds no source.
                state = TrackState.Stopped;
                releasePlayer(false);
                preparePlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(getApplicationContext(), song.getUri());
                // From here on handleIntent queues incoming commands until onPrepared drains them.
                state = TrackState.Preparing;
                String notification = song.getTitle()
                        + " (" + getResources().getString(R.string.service_loading_mode) + ')';
                showNotification(notification);
                setUpRemoteControl(song);
                // Because state is Preparing, sendEffect passes position and duration 0 for this
                // beginning noise; onPrepared later schedules the rest once the duration is known.
                if (pendingState == TrackState.Playing)
                    sendEffect(TransitionNoise.NoiseAtBeginnig);
                mediaPlayer.prepareAsync();
                updateWifiLock();
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("MediaPlayerService", "Exception caused playing song", e);
            }
    }

    /**
     * Position and duration are read only in Playing or Paused, when the player holds a prepared
     * track; in any other state both stay 0.
     */
    private void sendEffect(TransitionNoise noise) {
        int position = 0, duration = 0;
        if ((state == TrackState.Playing)
                || (state == TrackState.Paused)) {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        }
        if (effects != null)
            effects.playNoise(noise, position, duration);
    }

    private int getNextTrackId(int currentSongOrderId) {
        return PlaylistManager.getNavigator().nextIndex(currentSongOrderId);
    }

    /**
     * Dispatches one command by its action string; unknown actions and intents without an action
     * are ignored. Defaults apply when an extra is absent, e.g. SET_VOLUME without a volume sets 1
     * and SET_CONTINUOUS without a value sets true.
     */
    private void handleCommand(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            //关于播放状态的判断
            if (action.equals("com.Cyderel.DJMixer.GET_STATE"))
                sendState();
            else if (action.equals("com.Cyderel.DJMixer.GET_SESSION_ID"))
                sendSessionId();
            else if (action.equals("com.Cyderel.DJMixer.GET_POSITION"))
                sendPosition();

            //设置： 随机播放，循环播放，等
            else if (action.equals("com.Cyderel.DJMixer.SET_SHUFFLE"))
                shuffle = intent.getBooleanExtra("com.Cyderel.DJMixer.KEY_SHUFFLE", false);
            else if (action.equals("com.Cyderel.DJMixer.SET_CONTINUOUS"))
                continuous = intent.getBooleanExtra("com.Cyderel.DJMixer.KEY_CONTINUOUS", true);
            else if (action.equals("com.Cyderel.DJMixer.PLAYLIST_UPDATED"))
                onPlaylistUpdated();

            //对歌曲的操作，选择，播放，停止，前一首，后一首
            else if (action.equals("com.Cyderel.DJMixer.CHOOSE_TRACK"))
                chooseTrack(intent.getIntExtra("com.Cyderel.DJMixer.KEY_TRACK_ORDER_ID", -1),
                        intent.getLongExtra("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", -1));
            else if (action.equals("com.Cyderel.DJMixer.SEEK_TO"))
                seekTo(intent.getIntExtra("com.Cyderel.DJMixer.KEY_TRACK_POSITION", -1));
            else if (action.equals("com.Cyderel.DJMixer.PLAY"))
                play();
            else if (action.equals("com.Cyderel.DJMixer.TOGGLE_PLAYBACK"))
                togglePlayback();
            else if (action.equals("com.Cyderel.DJMixer.PAUSE")) {
                // A pause just after a track's end, as the sleep timer's wait-till-end sends it,
                // also keeps the next track from starting.
                completionHandler.removeCallbacksAndMessages(null);
                pause(false);
            }
            else if (action.equals("com.Cyderel.DJMixer.PAUSE_SILENT"))
                pause(true);
            else if (action.equals("com.Cyderel.DJMixer.STOP"))
                stopPlayback();
            else if (action.equals("com.Cyderel.DJMixer.PREV"))
                restartOrPrevious();
            else if (action.equals("com.Cyderel.DJMixer.NEXT"))
                skipToNext();

            //播放开头和结尾的噪音效果
            else if (action.equals("com.Cyderel.DJMixer.PLAY_BEGINNING_FX"))
                sendEffect(TransitionNoise.NoiseAtBeginnig);
            else if (action.equals("com.Cyderel.DJMixer.PLAY_ENDING_FX"))
                sendEffect(TransitionNoise.NoiseAtEnding);

            //音量的调整，设置静音等
            else if (action.equals("com.Cyderel.DJMixer.SET_VOLUME"))
                setVolume(intent.getFloatExtra("com.Cyderel.DJMixer.KEY_VOLUME", 1f));

            else if (action.equals("com.Cyderel.DJMixer.SET_VOLUME_MUTE"))
                setMuted(intent.getBooleanExtra("com.Cyderel.DJMixer.KEY_VOLUME_MUTE", false));

            else if (action.equals("com.Cyderel.DJMixer.PAUSE_BECOMING_NOISY"))
                onAudioBecomingNoisy();
            else if (action.equals("com.Cyderel.DJMixer.HEADSET_PLUGGED"))
                if (state == TrackState.Paused)
                    play();
        }
    }

    /**
     * 以暂停状态加载歌曲
     * @param song
     */
    private void prepareSong(SongInfo song) {
        playSong(song, TrackState.Paused);
    }


    /**
     * 关于更新Notification的逻辑控制
     * @param content
     */
    private void updateNotification(String content) {
        // Does nothing when notifications are off. Without a stored builder the full notification
        // is built through showNotification; otherwise only the text and tap target are replaced
        // and reposted under the same id.
        if (UserSettings.getUseNotifications()) {
            if (notificationBuilder == null)
                showNotification(content);
            else {
                // FLAG_UPDATE_CURRENT reuses the pending intent for request code 0 and refreshes
                // its extras instead of creating another.
                PendingIntent contentIntent
                        = PendingIntent.getActivity(this, 0,
                        new Intent(this, ShowcaseActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentText(content)
                        .setContentIntent(contentIntent);
                notificationManager.notify(notificationId, buildNotification(notificationBuilder));
            }
        }
    }

    private int getPreviousTrackId(int currentSongOrderId) {
        return PlaylistManager.getNavigator().previousIndex(currentSongOrderId);
    }


    private void enqueueIntent(Intent intent) {
        // Appended at the tail so drainPendingIntents replays commands in the order they arrived.
        pendingIntents.offerLast(intent);
    }

    private void startSong(SongInfo song) {
        playSong(song, TrackState.Playing);
    }

    private SongInfo getSongAt(int orderId) {
        // 一系列的判断，最终定位歌曲
        SongList songList = PlaylistManager.getPlaylist();
        // Returns null when there is no playlist or the index is outside 0..size-1, e.g. with five
        // songs both orderId 5 and -1 give null.
        if ((songList != null) && (orderId >= 0) && (orderId < songList.size()))
            return songList.get(orderId);
        else
            return null;
    }

    /**
     * 关于锁屏的控制
     *
     * @param song
     */
    private void setUpRemoteControl(SongInfo song) {
        // When lock-screen controls are enabled, the media button receiver is registered and one
        // client is created and reused. That client is marked playing, with previous, play, pause,
        // stop and next keys and the song's artist, title and duration. When they are disabled, an
        // existing client is marked stopped and dropped. Failures are only logged so playback
        // continues.
        try {
            if (UserSettings.getLockScreenControls()) {
                RemoteControlHelper.register(audioManager, mediaButtonReceiver);
                if (mediaButtonClient == null) {
                    Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    mediaButtonIntent.setComponent(mediaButtonReceiver);
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                    mediaButtonClient = new MediaButtonClient(pendingIntent);
                    RemoteControlHelper.registerClient(audioManager, mediaButtonClient);
                }
                mediaButtonClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                mediaButtonClient.setTransportFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_STOP | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

                // editMetadata(true) starts from empty metadata, so fields of the previous track
                // are not carried over.
                mediaButtonClient.editMetadata(true)
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, song.getArtist())
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitle())
                        .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, song.getDuration())
                        .apply();

            } else if (mediaButtonClient != null) {
                mediaButtonClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
                mediaButtonClient = null;
            }
        } catch (Exception e) {
            AppLog.logErrorWithThrowable("MediaPlayerService", "Exception was thrown on setUpRemoteControlling", e);
        }
    }

    /**
     * 关于静音设置
     *
     * @param value
     */
    private void setMuted(boolean value) {
        // Repeated mute or unmute requests are ignored, so a second mute does not overwrite
        // volumeBeforeMute with 0.
        if (value) {
            if (!muted) {
                muted = true;
                volumeBeforeMute = volume;
                setVolume(0f);
            }
        } else {
            if (muted) {
                // The saved level is restored before the flag clears, while setMuted still counts
                // as muted.
                setVolume(volumeBeforeMute);
                muted = false;
            }
        }
    }


    /**
     * 加载设置文件
     * 1.   加载 是否随机播放
     * 2.   加载 是否循环播放
     * 3.   加载 音量大小
     */
    private void loadSettings() {
        shuffle = UserSettings.getShuffle();
        continuous = UserSettings.getContinuous();
        // The stored volume setting is passed through an exponential curve before use as player
        // volume.
        volume = MathUtils.expCurve(UserSettings.getVolume());
    }


    private void drainPendingIntents() {
        // The count is taken first so intents re-queued during the loop wait for the next drain
        // instead of being retried endlessly while a track is still preparing.
        int count = pendingIntents.size();
        for (int i = 0; i < count; i++)
            handleIntent((Intent) pendingIntents.pollFirst());
    }

    /**
     * 通过广播发送播放信息
     * 1.   发送播放状态
     * 2.   发送歌曲详情
     * 3.   发送播放位置
     */
    private void sendState() {
        // The state is always broadcast; track info and position follow only when a prepared track
        // and a current song exist.
        ServiceBroadcasts.sendServiceState(this, state);
        if ((state == TrackState.Playing)
                || (state == TrackState.Paused))
            if (currentSong != null) {
                ServiceBroadcasts.sendTrackInfo(this, currentSong);
                ServiceBroadcasts.sendTrackPosition(this, mediaPlayer.getCurrentPosition());
            }
    }

    private void sendSessionId() {
        if (mediaPlayer != null)
            ServiceBroadcasts.sendSessionId(this, mediaPlayer.getAudioSessionId());
    }

    private void sendPosition() {
        if ((state == TrackState.Playing)
                || (state == TrackState.Paused))
            ServiceBroadcasts.sendTrackPosition(this, mediaPlayer.getCurrentPosition());
    }

    /**
     * Starts the new playlist's first song. Playback that is running or waiting is paused first,
     * which moves state to Paused or Stopped so the second check then passes. With an empty or
     * missing playlist the current track is left as it is.
     */
    private void onPlaylistUpdated() {
        //播放列表有更新，从第一首开始播放
        // 如果播放状态是 播放 或者 等待状态，那么暂停播放
        if ((state == TrackState.Playing)
                || (state == TrackState.Waiting))
            pausePlayback();
        if ((state == TrackState.Paused)
                || (state == TrackState.Stopped)
                || (state == TrackState.NotAssigned)) {
            // 获取整个歌曲表格
            SongList list = PlaylistManager.getPlaylist();
            // 如果表格有数值，就开始播放
            if ((list != null) && (list.size() > 0)) {
                SongInfo song = list.get(0);
                if (song != null) {
                    currentSong = song;
                    requestFocus();
                    startSong(song);
                }
            }
        }
    }

    private int getCurrentOrderId() {
        return getOrderId(currentSong);
    }

    /**
     * 开始或继续播放歌曲
     * 1.   请求音频焦点
     * 2.   播放开头的噪音效果
     * 3.   set设置播放状态
     * ......
     */
    private void play() {
        // Leaving Waiting resumes from the state saved before it, and play then follows that
        // state's branch.
        if (state == TrackState.Waiting)
            state = previousState;
        // With no loaded track the current song is loaded and later started by onPrepared; a null
        // currentSong makes playSong do nothing.
        if ((state == TrackState.Stopped)
                || (state == TrackState.NotAssigned)) {
            requestFocus();
            startSong(currentSong);
        } else if (state == TrackState.Paused) {
            // A paused track is still prepared, so it resumes without reloading: focus, beginning
            // noise, notification, state broadcast and player start all happen here.
            requestFocus();
            sendEffect(TransitionNoise.NoiseAtBeginnig);
            String notification = currentSong.getTitle()
                    + " (" + getResources().getString(R.string.service_playing_mode) + ')';
            showNotification(notification);
            setState(TrackState.Playing);
            updatePlayback();
            if (mediaButtonClient != null)
                mediaButtonClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            else
                setUpRemoteControl(currentSong);
        }
    }

    /**
     * Applies focusState to the player. Without focus it pauses. With a duckable loss it drops to
     * 0.1. With focus it restores the stored volume. In the last two cases it starts the player if
     * it is idle.
     */
    private void updatePlayback() {
        //根据音频焦点状态暂停、降低音量或恢复播放
        if (focusState == AudioFocusState.NoFocusNoDuck) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } else {
            if (focusState == AudioFocusState.NoFocusCanDuck)
                mediaPlayer.setVolume(0.1f, 0.1f);
            else
                mediaPlayer.setVolume(volume, volume);
            // A saved position within 10 of the song's duration restarts the track, e.g. duration
            // 200000 and saved position 199995 lead to seekTo(0).
            int startPosition = AutoSettings.getTrackPosition();
            if ((currentSong != null)
                    && (startPosition >= (currentSong.getDuration() - 10)))
                seekTo(0);
            if (!mediaPlayer.isPlaying())
                mediaPlayer.start();
        }
    }

    /**
     * Moves on after a track. A repeating song is replayed once from the start by forcing Paused
     * and calling play; retryCount then sends the next call to the navigator. For example, a
     * repeating song ends, replays with retryCount 1, ends again and advances. When the navigator
     * returns -1, playback pauses.
     */
    final void advanceTrack() {
        if ((currentSong != null)
                && currentSong.isRepeating()
                && (retryCount == 0)) {
            retryCount = 1;
            state = TrackState.Paused;
            seekTo(0);
            play();
        } else {
            if (currentSong != null)
                retryCount = 0;
            int next = getNextTrackId(getCurrentOrderId());
            if (next != -1) {
                currentSong = getSongAt(next);
                if (currentSong != null)
                    startSong(currentSong);
            } else
                pausePlayback();
        }
    }

    /**
     * Acquires the Wi-Fi lock while keepWifiLock is set, otherwise releases it only if held, since
     * releasing an unheld lock throws.
     */
    private void updateWifiLock() {
        if (keepWifiLock)
            wifiLock.acquire();
        else if (wifiLock.isHeld())
            wifiLock.release();
    }

    /**
     * 创建并配置 MediaPlayer，已存在时则重置
     */
    void preparePlayer() {
        // Listeners and the equalizer and bass boost effects are attached once, to the first
        // player's audio session; later tracks reuse that player through reset until
        // releasePlayer(true) frees it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            App.getInstance().getEqualizerEffect().create(mediaPlayer.getAudioSessionId());
            App.getInstance().getBassBoostEffect().create(mediaPlayer.getAudioSessionId());
            // Broadcast so listeners learn the audio session id of the newly created player.
            sendSessionId();
        } else
            mediaPlayer.reset();
    }

    /**
     * Positions below 10000 ms snap to the start, e.g. 7500 seeks to 0 while 15000 stays. Outside
     * Playing, Paused or Waiting the request is dropped. Otherwise the effect player is moved to
     * the same position and the resulting position is broadcast.
     */
    void seekTo(int position) {
        //小于10秒从开始播放
        if (position < 10000)
            position = 0;
        if ((state == TrackState.Playing)
                || (state == TrackState.Paused)
                || (state == TrackState.Waiting)) {
            mediaPlayer.seekTo(position);
            if (effects != null)
                effects.seekAndStart(position, mediaPlayer.getDuration(), state);
            ServiceBroadcasts.sendTrackPosition(this, mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Records the old state for play and pause, then broadcasts the new one unless pause has set
     * pauseSilently.
     */
    public void setState(TrackState state) {
        previousState = this.state;
        this.state = state;
        if (!pauseSilently)
            ServiceBroadcasts.sendServiceState(this, this.state);
    }


    /**
     * 根据设置异步显示通知
     * @param content
     */
    void showNotification(String content) {
        // Handed to MediaNotificationTask with the current song, only when notifications are
        // enabled.
        if (UserSettings.getUseNotifications())
            new MediaNotificationTask(this, notificationBuilder, notificationId, currentSong).execute(content);
    }

    // silently 为 true 时不广播状态
    void pause(boolean silently) {
        // Effects pause in every state, even when the track itself is not playing.
        if (effects != null)
            effects.pause();
        // Waiting returns to Paused if it began from a paused track, otherwise to Stopped; the
        // player is not touched in this branch.
        if (state == TrackState.Waiting)
            if (previousState == TrackState.Paused)
                setState(TrackState.Paused);
            else
                setState(TrackState.Stopped);
        else if (state == TrackState.Playing) {
            //保存音频播放位置
            AutoSettings.setTrackPosition(mediaPlayer.getCurrentPosition());
            // The flag wraps only this setState, so just the broadcast is silenced and the pause
            // still takes place.
            pauseSilently = silently;
            setState(TrackState.Paused);
            pauseSilently = false;
            mediaPlayer.pause();
            // releasePlayer(false) keeps the prepared player, so play can resume at the same
            // position, but it leaves the foreground and releases the Wi-Fi lock.
            releasePlayer(false);
            //如果mediaButtonClient不为空,设置播放状态为暂停状态
            if (mediaButtonClient != null)
                mediaButtonClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    /**
     * More than 10000 ms into a track, Previous restarts it and rebroadcasts position and state;
     * earlier it switches to the previous track, e.g. at 12000 ms restart, at 4000 ms previous.
     * Waiting is first resolved by pausing.
     */
    void restartOrPrevious() {
        if (state == TrackState.Waiting)
            pausePlayback();
        if ((state == TrackState.Playing)
                || (state == TrackState.Paused)) {
            if (mediaPlayer.getCurrentPosition() > 10000) {
                //如果播放时间大于10秒就从头开始播放
                mediaPlayer.seekTo(0);
                ServiceBroadcasts.sendTrackPosition(this, mediaPlayer.getCurrentPosition());
                ServiceBroadcasts.sendServiceState(this, state);
            } else
                //否则切到上一首
                skipToPrevious();
        }
    }

    /**
     * 停止播放：保存播放位置，释放播放器和音频焦点，并结束服务
     */
    void stop(boolean force) {
        // Acts only on a track that is playing, waiting or paused unless force is set. The
        // position is saved only while a track is prepared, then the player and focus are released
        // and the service asks to stop.
        if (effects != null)
            effects.stop();
        if (((state == TrackState.Playing)
                || (state == TrackState.Waiting)
                || (state == TrackState.Paused))
                || force) {
            if ((state == TrackState.Playing)
                    || (state == TrackState.Paused))
                AutoSettings.setTrackPosition(mediaPlayer.getCurrentPosition());
            setState(TrackState.Stopped);
            releasePlayer(true);
            abandonFocus();
            stopSelf();
            // Set after the Stopped broadcast and without setState, so listeners see Stopped while
            // play later treats the service as holding no track.
            state = TrackState.NotAssigned;
            if (mediaButtonClient != null) {
                mediaButtonClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
                mediaButtonClient = null;
            }
        }
    }

    void skipToPrevious() {
        if (state == TrackState.Waiting)
            pausePlayback();
        if ((state == TrackState.Playing)
                || (state == TrackState.Paused)) {
            // playSong gets the current state, so a paused service loads the previous track paused
            // and a playing one starts it.
            int previous = getPreviousTrackId(getCurrentOrderId());
            if (previous != -1) {
                currentSong = getSongAt(previous);
                if (currentSong != null) {
                    requestFocus();
                    playSong(currentSong, state);
                }
            }
        }
    }

    /**
     * 退出前台，必要时释放 MediaPlayer，并释放 WiFi 锁
     */
    void releasePlayer(boolean force) {
        // Foreground and its notification are dropped on every call; only force frees the player
        // and its audio effects, so calls without force keep the prepared track.
        stopForeground(true);
        if (force && (mediaPlayer != null)) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            App.getInstance().getEqualizerEffect().release();
            App.getInstance().getBassBoostEffect().release();
        }
        if (wifiLock.isHeld())
            wifiLock.release();
    }

    void skipToNext() {
        if (state == TrackState.Waiting)
            pausePlayback();
        if ((state == TrackState.Playing)
                || (state == TrackState.Paused)) {
            // Same flow as skipToPrevious with the navigator's next index; a result of -1 leaves
            // the current track in place.
            int next = getNextTrackId(getCurrentOrderId());
            if (next != -1) {
                currentSong = getSongAt(next);
                if (currentSong != null) {
                    requestFocus();
                    playSong(currentSong, state);
                }
            }
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        //失去音频焦点：根据能否降低音量设置焦点状态
        if (canDuck)
            focusState = AudioFocusState.NoFocusCanDuck;
        else
            focusState = AudioFocusState.NoFocusNoDuck;
        // The player is adjusted only while it is actually playing; a paused player picks up
        // focusState when updatePlayback next runs.
        if ((mediaPlayer != null) && mediaPlayer.isPlaying())
            updatePlayback();
    }

    /**
     * With a playlist but no current song, the last track saved in AutoSettings is restored. Its
     * saved position is queued as SEEK_TO, and that command runs when onPrepared drains the queue.
     */
    void togglePlayback() {
        if (PlaylistManager.getPlaylist() != null) {
            if (currentSong == null) {
                int songOrderId = AutoSettings.getTrackOrderId();
                long songId = AutoSettings.getTrackMusicId();
                if ((songOrderId != -1) && (songId != -1)) {
                    currentSong = getSongAt(songOrderId);
                    if (currentSong != null) {
                        // The seek waits, as queued commands do, until the track is prepared.
                        int startPosition = AutoSettings.getTrackPosition();
                        if (startPosition > 0)
                            enqueueIntent(new Intent("com.Cyderel.DJMixer.SEEK_TO")
                                    .putExtra("com.Cyderel.DJMixer.KEY_TRACK_POSITION", startPosition));
                    }
                }
            }
        }
        // Any other state, including Waiting, Playing and Preparing, leads to pausePlayback.
        if ((state == TrackState.Paused) ||
                (state == TrackState.Stopped) ||
                (state == TrackState.NotAssigned)) {
            play();
        } else {
            pausePlayback();
        }
    }

    void pausePlayback() {
        pause(false);
    }

    void onAudioBecomingNoisy() {
        // Only running or waiting playback is paused, with a short toast; a paused or stopped
        // service ignores the event.
        if ((state == TrackState.Playing)
                || (state == TrackState.Waiting)) {
            Toast.makeText(getApplicationContext(), App.getInstance().getResources().getString(R.string.auto_pause_message), Toast.LENGTH_SHORT).show();
            pausePlayback();
        }
    }

    void stopPlayback() {
        stop(false);
    }

    @Override
    public void onGainedAudioFocus() {
        focusState = AudioFocusState.Focused;
        // just in case
        if (state == TrackState.Playing)
            updatePlayback();
    }

    /**
     * focusState changes only when the helper grants focus; without a helper the Focused value set
     * in onCreate stands.
     */
    void requestFocus() {
        if ((focusState != AudioFocusState.Focused)
                && (audioFocusHelper != null)
                && audioFocusHelper.requestFocus())
            focusState = AudioFocusState.Focused;
    }

    /**
     * focusState drops to NoFocusNoDuck only when the helper confirms the release.
     */
    void abandonFocus() {
        if ((focusState == AudioFocusState.Focused)
                && (audioFocusHelper != null)
                && audioFocusHelper.abandonFocus())
            focusState = AudioFocusState.NoFocusNoDuck;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients reach it through intents and
        // broadcasts.
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ServiceBroadcasts.sendAction(this, "com.Cyderel.DJMixer.broadcasting.TRACK_COMPLETED");
        // The follow-up task runs one second after the completion broadcast; the PAUSE command
        // removes it if it is still pending.
        completionHandler.postDelayed(new ServiceUpdateTask(this), 1000);
    }

    /**
     * Override methods
     */

    @Override
    public void onCreate() {
        // Settings give volume before the effect player takes it, and initVolume runs after
        // effects exist because muting reaches effects through setVolume.
        state = TrackState.NotAssigned;
        previousState = state;
        loadSettings();
        pendingIntents = new LinkedList();
        songQueue = new BoundedIntegerQueue();
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "cassettePlayerLock");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        effects = new SoundEffectPlayer(getApplicationContext(), getAssets());
        effects.setVolume(UserSettings.getVolumeMute() ? 0f : volume);
        initVolume(audioManager);
        // The audio focus API exists from API 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            // if we don't have audio focus helpers, we assume we have audio focus
            focusState = AudioFocusState.Focused;
        }
        mediaButtonReceiver = new ComponentName(this, MusicIntentReceiver.class);
        // A playlist already loaded before the service starts lets commands run at once instead of
        // waiting for PLAYLIST_LOADED.
        playlistLoaded = (PlaylistManager.getPlaylist() != null);
    }

    @Override
    public void onDestroy() {
        // Static fields are cleared so a later service instance starts with fresh queues; the
        // player itself is freed by releasePlayer(true).
        setState(TrackState.Stopped);
        releasePlayer(true);
        abandonFocus();
        if (effects != null)
            effects.dispose();
        if (songQueue != null) {
            songQueue.clear();
            songQueue = null;
        }
        if (pendingIntents != null) {
            pendingIntents.clear();
            pendingIntents = null;
        }
        notificationBuilder = null;
        notificationManager = null;
        currentSong = null;
        mediaButtonReceiver = null;
        audioManager = null;
    }

    @Override
    public boolean onError(MediaPlayer media, int what, int extra) {
        try {
            Toast.makeText(getApplicationContext(), "Media player error! Resetting.", Toast.LENGTH_SHORT).show();
            AppLog.logError("MediaPlayerService", "Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));

            setState(TrackState.Stopped);
            // The player is fully released, so the next play creates a new one through
            // preparePlayer.
            releasePlayer(true); // clear everything
            abandonFocus();
        } catch (Exception e) {
            AppLog.logErrorWithThrowable("MediaPlayerService", "Exception was thrown on onError", e);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not call onCompletion
        // afterwards.
        return true; // true indicates we handled the error
    }

    // 在 playSong() 中开启异步加载之后，就会执行 OnPrepared();
    @Override
    public void onPrepared(MediaPlayer player) {
        // Runs when prepareAsync finishes; Waiting at this point is resolved by pausing before the
        // pending state is applied.
        if (state == TrackState.Waiting)
            pausePlayback();
        if ((currentSong != null) && shuffle)
            songQueue.offerLimited(currentSong.getMusicId());
        ServiceBroadcasts.sendTrackInfo(this, currentSong);
        ServiceBroadcasts.sendTrackPosition(this, 0);

        //保存歌曲的 ID
        AutoSettings.setTrackMusicId(currentSong.getMusicId());
        //保存歌曲在播放列表中的位置
        AutoSettings.setTrackOrderId(currentSong.getOrderId());
        // Position 0 is saved so a restore through togglePlayback starts this track from the
        // beginning.
        AutoSettings.setTrackPosition(0);

        //  PendingState 是在 playSong() 里面设置的，
        //  根据 Playing 和 Paused 两种状态分别处理
        retryCount = 0;
        setState(pendingState);
        if (state == TrackState.Playing) {
            String notification = currentSong.getTitle()
                    + " (" + getResources().getString(R.string.service_playing_mode) + ')';
            updateNotification(notification);
            updatePlayback();
            // The beginning noise was sent while the track loaded; its end is scheduled now that
            // the duration is known.
            if (effects != null)
                effects.seekAndStart(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), state);
            if (mediaButtonClient != null)
                mediaButtonClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        } else if (state == TrackState.Paused)
            releasePlayer(false);
        // Commands queued while preparing run now that state is no longer Preparing, e.g. the
        // SEEK_TO queued by togglePlayback.
        drainPendingIntents();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored; START_NOT_STICKY means the system does not recreate the
        // service on its own after killing it.
        if (intent != null)
            handleIntent(intent);
        return START_NOT_STICKY;
    }



}
