// Stand-in for the ad service's listener type; the stand-in AdView never loads an ad to report.
package com.google.android.gms.ads;

/**
 * Lacks the real callbacks, such as onAdLoaded.
 */
public abstract class AdListener {
}
