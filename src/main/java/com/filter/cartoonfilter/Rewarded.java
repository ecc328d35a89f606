/*
 * Asks the user whether to watch a rewarded video and reports the outcome through the activity
 * result: RESULT_OK once the ad grants a reward, RESULT_CANCELED when "no" is tapped. onCreate
 * starts loading the video at once and sizes the dialog from the screen dimensions in AppConfig.
 * Tapping watch shows a loaded video at once; otherwise a spinner appears and a chain of
 * one-second CountDownTimers polls the ad, each round starting the next until the video is loaded
 * or the retries run out. rewardedAd, retryCount and countDownTimer are shared by the click
 * handler, the timer callbacks and onDestroy, all on the main thread.
 */
package com.filter.cartoonfilter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.technocare.cartoonfilter.R;

public class Rewarded extends Activity {
    AppConfig appConfig = AppConfig.getInstance();
    /**
     * Replaced on each loadRewardedAd call, which happens on create and again after the retries
     * give up.
     */
    RewardedVideoAd rewardedAd;
    KProgressHUD progressHud;
    CountDownTimer countDownTimer;
    /**
     * Counts finished one-second waits since the last watch tap, which resets it to 0.
     */
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewardee);
        // Loading begins as the screen opens, so a video may already be ready by the time watch is
        // tapped.
        loadRewardedAd();

        // Not cancellable, so the back key cannot close the spinner; only hideProgress does.
        progressHud = KProgressHUD.create(Rewarded.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_linear);
        TextView title = (TextView) findViewById(R.id.title);
        TextView desc = (TextView) findViewById(R.id.desc);
        LinearLayout buttonLinear = (LinearLayout) findViewById(R.id.button_linear);
        TextView no = (TextView) findViewById(R.id.no);
        TextView watch = (TextView) findViewById(R.id.watch);

        // Text sizes are pixels scaled from a 720 px width: on a 1080 px screen the title is
        // 1080*42/720 = 63 px, desc 52 px (52.5 truncated) and both buttons 45 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.screenWidth * 42 / 720);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.screenWidth * 35 / 720);
        no.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.screenWidth * 30 / 720);
        watch.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.screenWidth * 30 / 720);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        flp.leftMargin = flp.rightMargin = appConfig.screenWidth * 50 / 720;
        linearLayout.setLayoutParams(flp);

        // On a 1080x1920 screen this pads 69 px at the sides, 64 px on top and 60 px at the
        // bottom.
        linearLayout.setPadding(appConfig.screenWidth * 46 / 720, appConfig.screenHeight * 43 / 1280, appConfig.screenWidth * 46 / 720, appConfig.screenHeight * 40 / 1280);

        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = appConfig.screenHeight * 50 / 1280;
        buttonsParams.bottomMargin = appConfig.screenHeight * 45 / 1280;
        // Though named for the buttons, these params go to desc, setting the space above and below
        // the description.
        desc.setLayoutParams(buttonsParams);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = appConfig.screenWidth * 50 / 720;
        // The left margin on watch sets the gap to its left inside the button row.
        watch.setLayoutParams(lp);
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appConfig.isNetworkAvailable(getApplicationContext())) {
                    // A loaded video is shown at once. Otherwise the timer below polls.
                    if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                    } else {
                        // the video is not ready yet: wait for it with a spinner
                        showProgress();
                        retryCount = 0;
                        startAdWaitTimer();
                    }
                } else {
                    Toast.makeText(Rewarded.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_CANCELED tells the caller that no reward was earned.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void showProgress() {
        // Show runs only while hidden and hide only while showing, so repeated calls do nothing
        // extra.
        if (progressHud != null && !progressHud.isShowing()) {
            progressHud.show();
        }
    }

    private void hideProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    /**
     * Only onRewarded acts. Every other callback is left empty, so those events do not close this
     * screen.
     */
    RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewarded(RewardItem reward) {
            // RESULT_OK is set only here, so the caller gets OK only after the ad reports a
            // reward.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };

    private void loadRewardedAd() {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before loadAd so the events of this load reach it.
        rewardedAd.setRewardedVideoAdListener(rewardListener);
        // The ad unit id comes from the google_video string resource.
        rewardedAd.loadAd(getResources().getString(R.string.google_video), new AdRequest.Builder().build());
    }

    // checks once a second whether the video has loaded, giving up after eight tries
    void startAdWaitTimer() {
        // Drops any earlier timer so countDownTimer holds at most one, then starts a fresh
        // one-shot round.
        cancelCountdown();
        // Total and interval are both 1000 ms, so onTick does nothing and onFinish fires once,
        // about a second later.
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The count is raised before the check, so the eighth round that finds
                // the video not loaded (retryCount 8) gives up, about 8 seconds after the tap.
                retryCount++;
                if (rewardedAd.isLoaded()) {
                    // Clears the field, so onDestroy later finds no timer to stop.
                    cancelCountdown();
                    try {
                        // An error while hiding the spinner is swallowed so the video is still
                        // shown.
                        hideProgress();
                    } catch (Exception e) {

                    }
                    rewardedAd.show();
                } else if (retryCount > 7) {
                    try {
                        hideProgress();
                    } catch (Exception e) {

                    }
                    Toast.makeText(Rewarded.this, "Sorry! No video available. Please try again!", Toast.LENGTH_SHORT).show();
                    // A new ad starts loading so a later tap can find it ready; retryCount stays
                    // as is until the next tap resets it.
                    loadRewardedAd();
                } else {
                    // Still not loaded and under the limit: wait another second.
                    startAdWaitTimer();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running wait would otherwise keep polling and showing the video for a dead screen.
        cancelCountdown();
    }

    /**
     * Stops and forgets the current timer; does nothing when none is pending.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
