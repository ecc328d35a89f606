/*
 * Stand-in for the ad SDK's RewardedVideoAdListener (no ad server here): a() loaded, b() opened,
 * c() started, d() closed, a(int) failed to load, e() left the app, a(a_2) rewarded,
 * f() completed.
 */
package com.google.android.gms.ads.reward;

public interface c {
    void a();

    void b();

    void a(int errorCode);

    void c();

    void d();

    void e();

    void a(a_2 reward);

    void f();
}
