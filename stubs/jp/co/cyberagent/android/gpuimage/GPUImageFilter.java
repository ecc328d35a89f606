/*
 * Stand-in for the GPU image library (no OpenGL here): a filter; filters leave the image unfiltered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    /** Releases the filter. */
    public void destroy() {
    }
}
