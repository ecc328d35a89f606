/*
 * Stand-in for the GPU image library (no OpenGL here): a filter made with one int (EffectTask
 * gives 7); like every filter here it leaves the image as it is.
 */
package jp.co.cyberagent.android.gpuimage;

public class d extends GPUImageFilter {
    public d(int radius) {
    }
}
