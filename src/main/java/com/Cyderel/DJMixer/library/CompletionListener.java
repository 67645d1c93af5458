/*
 * Callback for track-completion events, forwarded by CompletionNotifier from service broadcasts.
 */
package com.Cyderel.DJMixer.library;

public interface CompletionListener {

    void onTrackCompleted();

}
