/*
 * Robolectric tests for the launcher side of the app: the application's stored lock string and
 * notification logging, the Splash first and later starts, the offline dialog, the main screen's
 * share, more and rate buttons, the back dialog, and the banner and interstitial ad state. Each
 * test begins from a null AppConfig singleton, so the first AppConfig.getInstance call or screen
 * start builds it again. The Screens helpers start each activity fully set up and read the next
 * intent an activity started, and most assertions are made on those intents.
 */
package com.filter.cartoonfilter;

import static com.filter.cartoonfilter.Screens.app;
import static com.filter.cartoonfilter.Screens.idle;
import static com.filter.cartoonfilter.Screens.next;
import static com.filter.cartoonfilter.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.filter.cartoonfilter.ads.AdEventListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static final String STORE = "details?id=com.technocare.cartoonfilter";

    @Before
    public void fresh() {
        // Clears the shared singleton so that screen width, unlock flags and ad fields set by an
        // earlier test cannot leak into this one.
        AppConfig.instance = null;
    }

    @Test
    public void applicationKeepsLockAndLogsOpenedNotification() throws Exception {
        // The lock string is stored and read back unchanged, as one bracketed text.
        MyApplication.setLock("[0, 1]");
        assertEquals("[0, 1]", MyApplication.getLock());

        // Builds an opened-notification result by hand, with one extra data key and a button
        // action, so that OneSignal.openNotification routes it to the app's open handler. The
        // handler is expected to log two lines under the "OneSignalExample" tag, in order: first
        // the key's value, then the pressed button's id.
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.notification = new OSNotification();
        opened.notification.payload = new OSNotificationPayload();
        opened.notification.payload.additionalData = new JSONObject().put("customkey", "sale");
        opened.action = new OSNotificationAction();
        opened.action.type = OSNotificationAction.ActionType.ActionTaken;
        opened.action.actionID = "buy";
        OneSignal.openNotification(opened);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("OneSignalExample");
        assertEquals("customkey set with value: sale", logged.get(0).msg);
        assertEquals("Button pressed with id: buy", logged.get(1).msg);
    }

    @Test
    public void firstStartStoresScreenAndLocksEightEffects() {
        // The timer is cancelled at once so that the splash hand-over cannot fire during the test;
        // the start itself is what fills AppConfig.
        start(Splash.class, null).timer.cancel();
        AppConfig config = AppConfig.getInstance();
        assertEquals(app().getResources().getDisplayMetrics().widthPixels, config.screenWidth);
        List<Integer> locked = new ArrayList<>();
        // Collects the indexes whose flag is "1", which this test treats as locked effects. A
        // first start is expected to give 150 flags with exactly eight of them set, and to store
        // them in Arrays.toString form, for example "[0, 0, 1, ...]".
        for (int i = 0; i < config.unlockedFlags.length; i++) {
            if (config.unlockedFlags[i].equals("1")) {
                locked.add(i);
            }
        }
        assertEquals(150, config.unlockedFlags.length);
        assertEquals(List.of(2, 7, 9, 13, 17, 21, 23, 28), locked);
        assertEquals(Arrays.toString(config.unlockedFlags), MyApplication.getLock());
    }

    @Test
    public void laterStartRestoresStoredFlags() {
        // When a lock string is already stored, Splash is expected to parse it back into exactly
        // these three flags rather than build a new 150-flag array.
        MyApplication.setLock("[0, 0, 1]");
        start(Splash.class, null).timer.cancel();
        assertArrayEquals(new String[]{"0", "0", "1"}, AppConfig.getInstance().unlockedFlags);
    }

    @Test
    public void offlineSplashShowsDialogWhoseOkFinishes() throws Exception {
        // Clearing both the mobile and the Wi-Fi network info makes the device look offline to the
        // splash check.
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Splash splash = start(Splash.class, null);
        // The real 2.6 s sleep lets the splash timer run out before idle drains the main looper,
        // where the dialog is shown.
        Thread.sleep(2600);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        // Pressing OK must finish the splash without opening the main screen.
        assertNull(next(splash));
    }

    @Test
    public void mainScreenSharesRatesAndShowsMore() {
        MainActivity main = start(MainActivity.class, null);
        // The banner is expected to be the first child that the main screen adds to its ad bar.
        assertTrue(main.adBar.getChildAt(0) instanceof AdView);

        main.shareButton.performClick();
        // Share goes through a chooser, so the SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/" + STORE));
        main.moreButton.performClick();
        assertEquals("market://search?q=pub:Sample Studio", next(main).getDataString());
        main.rateButton.performClick();
        assertEquals("market://" + STORE, next(main).getDataString());

        // With no app for market: links, Rate opens the store's web page.
        String web = "http://play.google.com/store/apps/" + STORE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Together with the browser entry for the web URL, checkActivities(true) makes Robolectric
        // fail any start whose intent no activity resolves. The market: intent therefore fails,
        // and Rate is expected to fall back to the web URL.
        shadowOf(app()).checkActivities(true);
        main.rateButton.performClick();
        assertEquals(web, next(main).getDataString());
    }

    @Test
    public void backAsksToRateAndExitFinishes() {
        MainActivity main = start(MainActivity.class, null);
        main.onBackPressed();
        // The positive button on the back dialog opens the store's market link.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://" + STORE, next(main).getDataString());

        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog, and the main screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The neutral button exits, finishing the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerShowsAdBarAndInterstitialWaitsOutCooldown() {
        // A path to a file that does not exist is enough for Result to start and show its ad bar
        // once the looper is idle.
        Result result = start(Result.class, new Intent().putExtra("PATH", "/none.png"));
        idle();
        assertEquals(View.VISIBLE, result.adBar.getVisibility());
        // The listener is built with a null second argument; the test only needs onAdLoaded not to
        // throw.
        new AdEventListener(app(), null).onAdLoaded();

        AppConfig config = AppConfig.getInstance();
        config.loadInterstitial(app());
        InterstitialAd ad = config.interstitialAd;
        // During the cooldown, 20 calls asking to show must leave the same interstitial object in
        // place.
        config.startAdCooldown();
        for (int i = 0; i < 20; i++) {
            config.maybeShowAd(app(), true);
        }
        assertSame(ad, config.interstitialAd);

        // Advancing the main looper by 15 s ends the cooldown. At most 60 further calls are then
        // made until the interstitial is replaced; the cap keeps the test finite if it never is.
        // After that the old ad must not be loaded and adsAllowed must be false.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        for (int i = 0; i < 60 && config.interstitialAd == ad; i++) {
            config.maybeShowAd(app(), false);
        }
        assertNotSame(ad, config.interstitialAd);
        assertFalse(ad.isLoaded());
        assertFalse(config.adsAllowed);
    }
}
