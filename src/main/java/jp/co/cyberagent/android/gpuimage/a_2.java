package jp.co.cyberagent.android.gpuimage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

/**
 * Holds one filter and one image on a shared renderer and renders them offscreen into a bitmap.
 */
public class a_2 {
    private final Context a;
    private final GPUImageRenderer e;
    private GLSurfaceView d;
    private GPUImageFilter c;
    private b_2 f = b_2.CENTER_CROP;
    private Bitmap b;

    public a_2(final Context context) {
        // must support OpenGL ES 2.0
        if (!a(context)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        a = context;
        c = new GPUImageFilter();
        e = new GPUImageRenderer(c);
    }

    // OpenGL version check
    private boolean a(final Context context) {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final int reqGlEsVersion = configurationInfo.reqGlEsVersion;
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0.
        return reqGlEsVersion >= 0x20000;

    }

    // refresh the GLview
    public void a() {
        // Without an attached view this does nothing.
        if (d != null) {
            d.requestRender();
        }
    }

    public void a(final GPUImageFilter filter) {
        c = filter;
        e.setFilter(c);
        a();
    }

    public void a(final Bitmap bitmap) {
        b = bitmap;
        e.setImageBitmap(bitmap, false);
        a();
    }

    public Bitmap b() {
        // Renders the image last set, and throws if none has been set.
        return b(b);
    }

    public Bitmap b(final Bitmap bitmap) {
        if (d != null) {
            e.deleteImage();
            // The queued task takes c's lock before it notifies. Requesting the render while
            // holding that lock means the notify cannot arrive before wait releases it.
            e.a(new a_3());
            synchronized (c) {
                a();
                try {
                    c.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // offscreen renderer with the current filter
        final GPUImageRenderer renderer = new GPUImageRenderer(c);
        // The remaining rotation arguments are taken from the shared renderer.
        renderer.setRotation(Rotation.NORMAL, e.b(), e.c());
        // center crop by default
        renderer.setScaleType(f);

        // The output has exactly the input bitmap's size.
        final PixelBuffer output = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        output.setRenderer(renderer);
        renderer.setImageBitmap(bitmap, false);
        final Bitmap result = output.getBitmap();
        c.d();
        renderer.deleteImage();
        output.destroy();

        // restore the filter and image on the shared renderer
        e.setFilter(c);
        if (b != null) {
            e.setImageBitmap(b, false);
        }
        a();

        return result;
    }

    public enum b_2 {
        CENTER_INSIDE, CENTER_CROP
    }

    class a_3 implements Runnable {
        @Override
        public void run() {
            // This locks the same object that b(Bitmap) waits on, so the notify reaches that wait.
            synchronized (c) {
                c.d();
                c.notify();
            }
        }
    }
}
