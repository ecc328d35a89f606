/*
 * Shows a bitmap through a GPUImageRenderer and its current filter on OpenGL ES 2.0, and renders
 * the filtered bitmap offscreen into a new bitmap. setFilter and setImage update the shared
 * renderer and ask any attached view to redraw. getBitmapWithFilterApplied first queues a
 * draw-time task that destroys the filter, then renders through a second renderer on a
 * PixelBuffer, then puts the filter and current image back on the shared renderer. The filter
 * object is also the monitor that the calling thread and that queued task wait and notify on.
 */
package jp.co.cyberagent.android.gpuimage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class GPUImage {
    private final Context context;
    private final GPUImageRenderer renderer;
    private GLSurfaceView glSurfaceView;
    private GPUImageFilter filter;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private Bitmap currentBitmap;

    /**
     * Throws before any field is set when the device reports below OpenGL ES 2.0; otherwise the
     * renderer starts with a plain GPUImageFilter.
     */
    public GPUImage(final Context context) {
        // must support OpenGL ES 2.0
        if (!supportsOpenGLES2(context)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        this.context = context;
        filter = new GPUImageFilter();
        renderer = new GPUImageRenderer(filter);
    }

    // OpenGL version check
    private boolean supportsOpenGLES2(final Context context) {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final int reqGlEsVersion = configurationInfo.reqGlEsVersion;
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is 2.0 and
        // 0x30000 (3.0) also passes.
        return reqGlEsVersion >= 0x20000;

    }

    // refresh the GLview
    public void requestRender() {
        // With no view attached, filter and image changes still reach the renderer but nothing
        // redraws.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    public void setFilter(final GPUImageFilter filter) {
        this.filter = filter;
        renderer.setFilter(filter);
        requestRender();
    }

    public void setImage(final Bitmap bitmap) {
        currentBitmap = bitmap;
        renderer.setImageBitmap(bitmap, false);
        requestRender();
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(currentBitmap);
    }

    public Bitmap getBitmapWithFilterApplied(final Bitmap bitmap) {
        if (glSurfaceView != null) {
            renderer.deleteImage();
            // The queued task takes the lock before it notifies. Requesting the render while
            // holding that lock means the notify cannot arrive before wait releases it.
            renderer.runOnDraw(new DestroyFilterTask());
            synchronized (filter) {
                requestRender();
                try {
                    // On interrupt the trace is printed and the method goes on to the offscreen
                    // render.
                    filter.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // offscreen renderer with the current filter
        final GPUImageRenderer renderer = new GPUImageRenderer(filter);
        // Keeps the shared renderer's flips but always uses NORMAL rotation.
        renderer.setRotation(Rotation.NORMAL, this.renderer.isFlippedHorizontally(), this.renderer.isFlippedVertically());
        // center crop by default
        renderer.setScaleType(scaleType);

        // The output takes the input bitmap's pixel size; the no-argument form passes
        // currentBitmap, which stays null until setImage.
        final PixelBuffer output = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        output.setRenderer(renderer);
        renderer.setImageBitmap(bitmap, false);
        final Bitmap result = output.getBitmap();
        // The offscreen pass's filter, texture and buffer are released once the pixels are read.
        filter.destroy();
        renderer.deleteImage();
        output.destroy();

        // restore the filter and image on the shared renderer
        this.renderer.setFilter(filter);
        // Skipped when setImage was never called, since only setImage fills currentBitmap.
        if (currentBitmap != null) {
            this.renderer.setImageBitmap(currentBitmap, false);
        }
        requestRender();

        return result;
    }

    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    class DestroyFilterTask implements Runnable {
        @Override
        public void run() {
            // This locks the same object that rendering waits on, so the notify reaches that wait.
            synchronized (filter) {
                filter.destroy();
                filter.notify();
            }
        }
    }
}
