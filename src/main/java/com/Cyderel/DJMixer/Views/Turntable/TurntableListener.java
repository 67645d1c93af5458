/*
 * Marker interface that joins Disposable and Lifecycle and adds no members.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.adapters2.Lifecycle;

public interface TurntableListener extends Disposable, Lifecycle {
}
