/*
 * Stand-in for the GPU image library (no OpenGL here): a filter with a second image.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    Bitmap secondImage;

    public void setBitmap(Bitmap bitmap) {
        secondImage = bitmap;
    }
}
