/*
 * Stand-in for the GPU image library (no OpenGL here): a second blend of two images; it leaves the
 * first image as it is.
 */
package jp.co.cyberagent.android.gpuimage;

public class f extends GPUImageTwoInputFilter {
    public f() {
    }
}
