/*
 * Holds process-wide state that screens share through one lazily created instance: the reference
 * screen size used to scale layouts, the source bitmap an editing screen reads, effect name
 * strings and per-effect lock flags, and helpers for banner and interstitial ads. An interstitial
 * must pass two gates. maybeShowAd returns at once while a 15-second cooldown runs, and
 * showInterstitialIfDue goes on only on a coin flip. Each time it goes on, it restarts the
 * cooldown, shows the interstitial fetched by an earlier load if that one is ready, and starts the
 * next load.
 */
package com.filter.cartoonfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.technocare.cartoonfilter.R;

import com.filter.cartoonfilter.ads.AdEventListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shared app state (screen size, bitmaps, effect names) and ad helpers.
 */
public class AppConfig {

    // ---- Singleton ----
    public static AppConfig instance = null;

    // ---- Global screen + image state ----
    public int screenHeight = 1280;
    /**
     * Width and height default to a 720 by 1280 reference size, and layout code scales sizes as
     * value * screenWidth / 720 or value * screenHeight / 1280 with integer division; on a
     * 1080-wide screen a 30 px text becomes 1080 * 30 / 720 = 45 px.
     */
    public int screenWidth  = 720;

    /**
     * Holds the running cooldown so startAdCooldown can cancel it before starting another; it
     * stays null until the first cooldown.
     */
    CountDownTimer adCooldownTimer = null;

    public String pendingValue;
    public String pendingKey;
    public String[] effectPaths;
    /**
     * Lock flags indexed by effect position; Topiwale writes "0" at an index after a rewarded ad
     * and stores the whole array as Arrays.toString text, so the array must exist and cover every
     * effect position before that happens.
     */
    public String[] unlockedFlags;
    public ArrayList<String> cachedPaths = new ArrayList<>();

    /**
     * Image the effect screen filters; it must be set before that screen starts, because its
     * onCreate reads the bitmap's width and height at once.
     */
    public Bitmap sourceBitmap;
    public Bitmap previewBitmap;
    public final String folderName = "Cartoon Filter";
    public int launchCount = 0;
    public int maxLaunchCount = 18;

    // Cleared by startAdCooldown() and set again by the 15-second timer;
    // interstitials are only considered while it is set.
    boolean adsAllowed = true;

    /**
     * Replaced by a new object on every loadInterstitial call, so only the latest request can ever
     * be shown.
     */
    InterstitialAd interstitialAd = null;

    // ---- Effect names passed to the filter engines ----
    public String blackNWhiteLabel = "Black_N_White";
    /**
     * The string values, not the field names, are what reach the filter engines: Topiwale wraps
     * each in an effect item whose name is handed to applyEffect, so changing a value changes the
     * effect requested.
     */
    public String colorCartoonLabel = "Color Cartoon";
    public String cartoonSketchLabel = "Cartoon Sketch";
    public String cartoon2Label = "Cartoon 2";
    public String colorPencilLabel = "Color Pencil";
    public String colorPopArtLabel = "Color Pop Art";
    public String colorShadeLabel = "Color Shade";
    public String colorSketchPencilLabel = "Color Sketch Pencil";
    public String crayonLabel = "Crayon";
    public String drawingLabel = "Drawing";
    public String pastelLabel = "Pastel";
    public String pencilLabel = "Pencil";
    public String pencilSketchLabel = "Pencil Sketch";
    public String sketchPencilLabel = "Sketch Pencil";
    public String waterColorLabel = "Water_Color";
    public String sketchLabel = "sketch";
    public String sketchColorLabel = "sketch_color";
    public String sketchLinesLabel = "sketch_lines";
    public String sketchHalfToneLabel = "sketch_half_tone";
    public String sketchHalfToneSquaresLabel = "sketch_half_tone_squares";
    public String halftoneSquareSketchLabel = "make_halftone_squre_sketch_color";
    public String sketchSepiaLabel = "sketch_sepia";
    public String sketchBlueLabel = "sketch_blue";
    public String sketchGreenLabel = "sketch_green";
    public String sketchCa05c8Label = "sketch_ca05c8";
    public String sketchC80c0cLabel = "sketch_c80c0c";
    public String sketch008479Label = "sketch_008479";
    public String sketch51009dLabel = "sketch_51009d";
    public String abstractPaintingLabel = "abstract_painting";
    public String paintingLabel = "painting";
    public String lineDrawingStandaloneLabel = "line_drawing_standalone";
    public String makeOtsuLabel = "make_otsu";

    public int lowThreshold = 41;
    public int highThreshold = 175;

    public AppConfig() {
    }

    /** Returns the single shared AppConfig instance, creating it lazily. */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Load a banner ad into {@code container}; {@code loadedCallback} is
     * handed to the ad listener.
     */
    public void loadBannerAd(final Context ctx, FrameLayout container, final Handler loadedCallback) {
        AdView adView = new AdView(ctx);
        adView.setAdUnitId(ctx.getResources().getString(R.string.google_banner));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdEventListener(ctx, loadedCallback));
        // The ad view is added to the container before it loads, keeping its wrapped size at the
        // bottom centre; Topiwale passes a handler here that reveals its banner frame on message
        // 123.
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Any earlier timer is cancelled first, so a second call restarts the full 15 seconds rather
     * than letting the older timer set adsAllowed back early; the one-second tick does nothing.
     */
    public void startAdCooldown() {
        try {
            if (adCooldownTimer != null) {
                adCooldownTimer.cancel();
                adCooldownTimer = null;
            }
        } catch (Exception ignored) { }
        adsAllowed = false;

        adCooldownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                adsAllowed = true;
            }
        }.start();
    }

    public void maybeShowAd(Context ctx, boolean wantsInterstitial) {
        if (!adsAllowed) {
            return;
        }
        // Either value of wantsInterstitial leads to showInterstitialIfDue.
        if (wantsInterstitial) {
            showInterstitialIfDue(ctx);
        } else {
            showInterstitialIfDue(ctx);
        }
    }

    public void showInterstitialIfDue(Context ctx) {
        // Only acts roughly half the time.
        if (new Random().nextInt(2) != 1) {
            return;
        }
        // The cooldown starts before the show attempt, so it runs even when no ready ad was there
        // to show.
        startAdCooldown();
        try {
            // On the first pass interstitialAd is still null and nothing shows; the load below
            // supplies an ad for a later pass.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception ignored) { }
        loadInterstitial(ctx);
    }

    public void loadInterstitial(Context ctx) {
        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(ctx.getResources().getString(R.string.google_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Returns true if the mobile or Wi-Fi network is connected. */
    public boolean isNetworkAvailable(Context ctx) {
        // A null context gives false before any system service is looked up.
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // && binds tighter than ||, so each network's null check guards only its own state check.
        return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
    }
}
