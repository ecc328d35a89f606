/*
 * Stand-in for the ad SDK's InterstitialAd (no ad server here): loadAd loads at once, a() tells
 * whether it is loaded and b() shows it, which uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
    }
}
