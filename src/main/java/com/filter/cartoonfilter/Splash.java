/*
 * Runs once at start: records the screen size in AppConfig, lays out the logo and progress bar,
 * restores or creates the unlock flags kept through MyApplication, and fills pendingKey and
 * effectPaths in AppConfig by passing the bundled "octra" asset and string resources through
 * AdEventListener.decrypt. A Timer fires after 2.5 seconds, moves to the UI thread, cancels itself
 * and opens MainActivity when the network is available, or else shows a dialog that finishes this
 * screen. onPause cancels the timer and finishes, so leaving before the timer fires means
 * MainActivity is never opened. The back key is ignored.
 */
package com.filter.cartoonfilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.filter.cartoonfilter.ads.AdEventListener;
import com.technocare.cartoonfilter.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class Splash extends AppCompatActivity {

    Timer timer;
    AppConfig appConfig = AppConfig.getInstance();

    private void openNextScreen() {
        if (appConfig.isNetworkAvailable(getApplicationContext())) {
            // Finishing after the start keeps the splash out of the back stack.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            showNoInternetDialog();
        }
    }

    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancellable, so OK is the only way out, and it finishes this screen.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please check your internet connection and try again");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        DisplayMetrics dm = new DisplayMetrics();
        // The display size in pixels is stored for the other screens to scale their layouts from.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        appConfig.screenHeight = dm.heightPixels;
        appConfig.screenWidth = dm.widthPixels;

        // pendingValue first holds the banner string, used as the key for the asset below, and is
        // then replaced by the interstitial string.
        appConfig.pendingValue = getResources().getString(R.string.google_banner);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        ImageView logo = (ImageView) findViewById(R.id.logo);
        // The logo is a square 300/720 of the width, e.g. 450 px on a 1080 px screen.
        int size = appConfig.screenWidth * 300 / 720;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        logo.setLayoutParams(lp);

        FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // On a 1920 px tall screen this lifts the progress bar 1920*40/1280 = 60 px from the
        // bottom.
        lpp.bottomMargin = appConfig.screenHeight * 40 / 1280;
        progressBar.setLayoutParams(lpp);

        // on first start, a fixed set of entries is marked "1" and the rest "0", then stored
        appConfig.unlockedFlags = new String[150];
        // Nothing saved yet shows as an empty string; equals is called on getLock's result, so it
        // must not be null.
        if (MyApplication.getLock().equals("")) {
            for (int i = 0; i < appConfig.unlockedFlags.length; i++) {
                if (i == 2 || i == 7 || i == 9 || i == 13 || i == 17 || i == 21 || i == 23 || i == 28) {
                    appConfig.unlockedFlags[i] = "1";
                } else {
                    appConfig.unlockedFlags[i] = "0";
                }
            }
            // Arrays.toString stores the form "[0, 0, 1, ...]"; the else branch undoes it by
            // stripping brackets and spaces and splitting on commas, so the stored list's length,
            // not 150, sets the array length on later starts.
            MyApplication.setLock(Arrays.toString(appConfig.unlockedFlags));
        } else {
            appConfig.unlockedFlags = MyApplication.getLock().replace("[", "").replace("]", "").replace(" ", "").split(",");
        }
        // decode the bundled asset with the banner resource string as key
        try {
            // If decrypt throws, pendingKey is left as it was and the error is only printed.
            appConfig.pendingKey = AdEventListener.decrypt(appConfig.pendingValue, readOctraAsset());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // split the result and decode each part with the interstitial resource string as key
        appConfig.pendingValue = getResources().getString(R.string.google_interstitial);
        try {
            // The separator is the s8 string resource, and split reads it as a regular expression.
            String[] en = appConfig.pendingKey.split(getResources().getString(R.string.s8));
            // One entry per part; if a decrypt throws, later entries stay null.
            appConfig.effectPaths = new String[en.length];
            for (int i = 0; i < en.length; i++) {
                appConfig.effectPaths[i] = AdEventListener.decrypt(appConfig.pendingValue, en[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer = new Timer();
        // Timer runs the task on its own background thread, so the work is posted to the UI
        // thread; cancelling there stops the 2500 ms repeat.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Splash.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timer.cancel();
                        openNextScreen();
                    }
                });
            }
        }, 2500, 2500);
    }

    @Override
    public void onBackPressed() {

    }


    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8; an
     * IOException is printed and the initial value is returned.
     */
    public String readOctraAsset() {
        String json = "";
        try {
            InputStream is = getAssets().open("octra");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps this screen out of the back stack once the next screen opens.
        // The screen never comes back, so its timer stops here and opens nothing later.
        timer.cancel();
        finish();
    }
}
