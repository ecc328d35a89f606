/*
 * Checks the launch hand-over: the launcher activity is Splash, which starts nothing on its own
 * once the looper is idle, and AppStart.handOver moves on to MainActivity and finishes the splash.
 * A splash that is paused before its 2.6 s wait ends must open nothing after it.
 */
package com.filter.cartoonfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenMainActivity() throws Exception {
        AppConfig.instance = null;
        Activity splash = AppStart.startLauncher();
        assertTrue(splash instanceof Splash);
        Screens.idle();
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Activity shown = AppStart.handOver(splash);
        assertEquals(MainActivity.class, shown.getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingSplashEarlyOpensNothingLater() throws Exception {
        // Paused right after setup, then given 2.6 s of real time and an idle looper, which is
        // enough for the splash's wait to run out.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().pause().get();
        Thread.sleep(2600);
        Screens.idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
