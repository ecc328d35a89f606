/*
 * Stand-in for the ad SDK's AdSize (no ad server here): e is a 300x250 rectangle, g a 320x50
 * banner, in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize e = new AdSize(300, 250);
    public static final AdSize g = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The height in pixels on this screen. */
    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
