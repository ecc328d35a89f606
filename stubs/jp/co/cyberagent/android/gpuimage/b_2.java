/*
 * Stand-in for the GPU image library (no OpenGL here): a filter; like every filter here it leaves
 * the image as it is.
 */
package jp.co.cyberagent.android.gpuimage;

public class b_2 extends GPUImageFilter {
    public b_2() {
    }
}
