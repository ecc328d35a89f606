/*
 * Stand-in for the ad SDK's MobileAds (no ad server here): a(Context) gives a rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b_2;

public class i {
    public static b_2 a(Context context) {
        return new b_2();
    }
}
