/*
 * Stand-in for the GPU image library (no OpenGL here): the image rotation.
 */
package jp.co.cyberagent.android.gpuimage;

public enum Rotation {
    NORMAL
}
