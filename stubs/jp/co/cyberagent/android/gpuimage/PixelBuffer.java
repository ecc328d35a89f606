/*
 * Stand-in for the GPU image library (no OpenGL here): the offscreen buffer; getBitmap returns
 * the renderer's image at the buffer's size, unfiltered.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class PixelBuffer {
    private final int width;
    private final int height;
    private GPUImageRenderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    public Bitmap getBitmap() {
        return Bitmap.createScaledBitmap(renderer.image, width, height, true);
    }

    public void destroy() {
    }
}
