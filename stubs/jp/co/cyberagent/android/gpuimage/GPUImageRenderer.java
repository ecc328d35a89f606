/*
 * Stand-in for the GPU image library (no OpenGL here): the renderer, which keeps the filter
 * and the image; runOnDraw runs the task at once.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageRenderer {
    private GPUImageFilter filter;
    Bitmap image;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        image = bitmap;
    }

    public void deleteImage() {
        image = null;
    }

    public void runOnDraw(Runnable runnable) {
        runnable.run();
    }

    public boolean isFlippedHorizontally() {
        return flipHorizontal;
    }

    public boolean isFlippedVertically() {
        return flipVertical;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
    }
}
