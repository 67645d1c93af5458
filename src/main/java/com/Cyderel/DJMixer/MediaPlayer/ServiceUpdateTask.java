/*
 * Runnable that calls advanceTrack on its MediaPlayerService each time it runs.
 */
package com.Cyderel.DJMixer.MediaPlayer;

class ServiceUpdateTask implements Runnable {
    final MediaPlayerService service;

    ServiceUpdateTask(MediaPlayerService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        service.advanceTrack();
    }
}
