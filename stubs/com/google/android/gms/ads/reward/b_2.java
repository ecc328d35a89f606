/*
 * Stand-in for the ad SDK's RewardedVideoAd (no ad server here): a load takes LOAD_MILLIS on the
 * main thread; b() plays the loaded ad and then gives the listener its reward.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class b_2 {
    public static final long LOAD_MILLIS = 1500;

    private c listener;
    private boolean loaded;

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.a();
            }
        }, LOAD_MILLIS);
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.b();
        listener.c();
        listener.f();
        listener.a(new a_2());
        listener.d();
    }
}
