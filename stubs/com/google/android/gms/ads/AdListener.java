/*
 * Stand-in for the ad SDK's AdListener (no ad server here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
