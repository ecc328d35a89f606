package com.filter.cartoonfilter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start in Robolectric, as a device starts it: the launcher activity that the manifest
 * declares, which after 2.5 s hands over to the next screen. Run alone, it writes that screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the launcher activity that the manifest declares. */
    public static Activity startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(launcher, main);
    }

    /** Waits the launcher's 2.5 s and starts the screen it hands over to. */
    public static Activity handOver(Activity splash) throws Exception {
        Thread.sleep(2600);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return start(next.getComponent().getClassName(), next);
    }

    static Activity start(String className, Intent intent) throws Exception {
        return Screens.start(Class.forName(className).asSubclass(Activity.class), intent);
    }

    @Test
    public void writeScreen() throws Exception {
        View screen = handOver(startLauncher()).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
