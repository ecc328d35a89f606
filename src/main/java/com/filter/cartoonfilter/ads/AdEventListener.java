package com.filter.cartoonfilter.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Tells the screen's handler with message 123 that its banner has loaded, so the screen shows its
 * ad bar. A null handler is skipped.
 */
public class AdEventListener extends AdListener {

    private final Handler handler;

    public AdEventListener(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        if (handler != null) {
            handler.sendEmptyMessage(123);
        }
    }

    /**
     * The app's hidden asset data stays undecoded here: this always throws, and Splash's catch
     * blocks carry on without it.
     */
    public static String decrypt(String key, String data) {
        throw new UnsupportedOperationException("The hidden asset data is not decoded");
    }
}
