/*
 * Robolectric tests of the Topiwale editor, opened by Screens on a 48 by 36 picture before each
 * test. They tap rows of its effect strip and check which engine made the shown bitmap and that it
 * is cached, the opacity slider and the BACK button, the double back press to leave, saving to a
 * PNG, and unlocking a locked effect through the Rewarded screen, both with and without a network.
 */
package com.filter.cartoonfilter;

import static com.filter.cartoonfilter.Screens.idle;
import static com.filter.cartoonfilter.Screens.next;
import static com.filter.cartoonfilter.Screens.picture;
import static com.filter.cartoonfilter.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.technocare.cartoonfilter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    Topiwale editor;
    AppConfig config;

    @Before
    public void openEditor() {
        // Background parts of AsyncTasks run at once on the calling thread, so only messages
        // posted to the main looper still need idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor = Screens.openEditor(picture(48, 36));
        config = AppConfig.getInstance();
    }

    /**
     * Rows sit inside the first child of the editor's recyclerView, so a position indexes that
     * child's children.
     */
    private View item(int position) {
        return ((ViewGroup) editor.recyclerView.getChildAt(0)).getChildAt(position);
    }

    /**
     * Lock state is read from the row's lock icon, which is visible only for a locked effect.
     */
    private boolean locked(int position) {
        return item(position).findViewById(R.id.lock).getVisibility() == View.VISIBLE;
    }

    private Bitmap shown() {
        return ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
    }

    /**
     * A tap must show the loading dialog, and idling 1990 ms of main looper time must close it and
     * leave the cached bitmap for that position on screen.
     */
    private void runEffect(int position) {
        item(position).performClick();
        assertTrue(editor.loadingDialog.isShowing());
        ShadowLooper.idleMainLooper(1990, TimeUnit.MILLISECONDS);
        assertFalse(editor.loadingDialog.isShowing());
        assertSame(editor.filterCache[position], shown());
    }

    @Test
    public void tapRunsEffectByItsEngineAndCachesIt() {
        // Position 0 is made by ImageEffectProcessor and position 3 by EffectTask; each check
        // reruns the same label on that engine and compares pixels.
        runEffect(0);
        assertTrue(shown().sameAs(editor.imageEffectProcessor.applyEffect(config.halftoneSquareSketchLabel)));
        assertFalse(shown().sameAs(editor.originalBitmap));
        runEffect(3);
        assertTrue(shown().sameAs(editor.effectTask.applyEffect(config.pencilLabel)));

        // Tapping an effect not currently shown but already cached shows the very same bitmap
        // instance, without running it again.
        Bitmap first = editor.filterCache[0];
        item(0).performClick();
        assertSame(first, shown());
    }

    @Test
    public void tapOnShownEffectOpensOpacitySlider() {
        runEffect(0);
        // A second tap on the effect already shown opens the opacity slider instead of rerunning.
        item(0).performClick();
        assertEquals(View.VISIBLE, editor.seekFrame.getVisibility());
        assertEquals("OK", editor.cancelButton.getText().toString());
        // At progress 40 the shown picture must equal blendWithOpacity of the original and the
        // cached effect at 40.
        editor.seekBar.setProgress(40);
        assertTrue(shown().sameAs(editor.blendWithOpacity(editor.originalBitmap, editor.filterCache[0], 40)));

        // While the slider is open the button reads OK and only closes it; once it reads BACK, a
        // press finishes the editor.
        editor.cancelButton.performClick();
        assertEquals(View.GONE, editor.seekFrame.getVisibility());
        assertEquals("BACK", editor.cancelButton.getText().toString());
        assertFalse(editor.isFinishing());
        editor.cancelButton.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesSliderThenLeavesOnSecondPressWithinTwoSeconds() {
        runEffect(0);
        item(0).performClick();
        // The first back press only closes the slider.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.seekFrame.getVisibility());
        // The next press just warns; after 2 s of looper time the warning lapses, so the third
        // press warns again and only the fourth, sent straight after, finishes.
        editor.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesPngAndOpensResult() {
        // Saving writes the shown bitmap into Pictures/Cartoon Filter, passes its path as the PATH
        // extra to the next activity and hands it to the media scanner; the PNG decodes to pixels
        // equal to those shown.
        runEffect(0);
        editor.saveButton.performClick();
        idle();
        String path = next(editor).getStringExtra("PATH");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, "Cartoon Filter"), new File(path).getParentFile());
        assertTrue(BitmapFactory.decodeFile(path).sameAs(shown()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void saveBeforeAnyEffectTellsAndOpensNothing() {
        // With no effect applied yet, save only toasts and starts no activity.
        editor.saveButton.performClick();
        idle();
        assertNull(next(editor));
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardUnlocksEffectAndStoresFlags() {
        // Of the first 32 rows exactly 8 show a lock, position 2 among them.
        int locks = 0;
        for (int i = 0; i < 32; i++) {
            locks += locked(i) ? 1 : 0;
        }
        assertEquals(8, locks);
        assertTrue(locked(2));

        // Tapping a locked row asks for the unlock with request code 201 rather than running the
        // effect.
        item(2).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(201, ask.requestCode);
        Rewarded rewarded = start(Rewarded.class, ask.intent);
        // Watching shows the progress HUD; Rewarded is still open after 1 s and finishes with
        // RESULT_OK by 2 s.
        rewarded.findViewById(R.id.watch).performClick();
        assertTrue(rewarded.progressHud.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(rewarded.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(rewarded.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rewarded).getResultCode());

        // On RESULT_OK the editor turns flag 2 to "0", stores the whole flag array in its
        // Arrays.toString form through MyApplication, and hides the lock.
        shadowOf(editor).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("0", config.unlockedFlags[2]);
        assertEquals(Arrays.toString(config.unlockedFlags), MyApplication.getLock());
        assertFalse(locked(2));
    }

    @Test
    public void offlineWatchToastsAndNoLeavesLock() {
        item(7).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        Rewarded rewarded = start(Rewarded.class, ask.intent);
        // The ad load time is idled first, then the mobile network is removed, so the watch tap
        // finds no connection and only toasts.
        ShadowLooper.idleMainLooper(RewardedVideoAd.LOAD_MILLIS, TimeUnit.MILLISECONDS);
        shadowOf(rewarded.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        rewarded.findViewById(R.id.watch).performClick();
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());

        // Declining returns RESULT_CANCELED, after which flag 7 stays "1" and its lock remains.
        rewarded.findViewById(R.id.no).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rewarded).getResultCode());
        shadowOf(editor).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(locked(7));
        assertEquals("1", config.unlockedFlags[7]);
    }
}
