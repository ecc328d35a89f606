/*
 * Stand-in for the GPU image library (no OpenGL here): a filter made with one float; like every
 * filter here it leaves the image as it is.
 */
package jp.co.cyberagent.android.gpuimage;

public class h extends GPUImageFilter {
    public h(float level) {
    }
}
