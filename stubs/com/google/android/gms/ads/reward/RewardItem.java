/*
 * Stand-in for the ad SDK's RewardItem (no ad server here).
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
