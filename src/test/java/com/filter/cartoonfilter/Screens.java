package com.filter.cartoonfilter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Starts the app's screens in Robolectric the way the app joins them. */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A picture with a gradient and two coloured shapes. */
    static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int x = 0; x < width; x++) {
            canvas.drawLine(x, 0, x, height, paint(Color.rgb(255 * x / width, 120, 200)));
        }
        canvas.drawCircle(width / 3f, height / 2f, height / 4f, paint(Color.RED));
        canvas.drawRect(width * 0.6f, height * 0.2f, width * 0.9f, height * 0.8f, paint(Color.DKGRAY));
        return bitmap;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** Serves the picture as a PNG at the content URI, as the gallery or camera leaves it. */
    static Uri serve(Uri uri, Bitmap picture) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The editor needs OpenGL ES 2.0, which Robolectric reports only when told. */
    static void reportOpenGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** Opens the editor as the app does: Splash sets the lock flags, Tirchhi opens the picture. */
    static Topiwale openEditor(Bitmap picture) {
        AppConfig.instance = null;
        start(Splash.class, null).timer.cancel();
        reportOpenGlEs2();
        Tirchhi tirchhi = start(Tirchhi.class, new Intent(app(), Tirchhi.class).setData(serve(Uri.parse("content://media/external/images/media/1"), picture)));
        return start(Topiwale.class, next(tirchhi));
    }
}
