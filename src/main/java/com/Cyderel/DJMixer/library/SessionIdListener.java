/*
 * Callback receiving the service's session id, -1 when it is missing.
 */
package com.Cyderel.DJMixer.library;

public interface SessionIdListener {

    void onSessionId(int sessionId);

}
