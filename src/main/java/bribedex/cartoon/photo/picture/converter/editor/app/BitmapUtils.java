/*
 * Static helpers for the effect pipeline. They copy a bitmap into another pixel format, shift
 * every pixel's HSV components, find Canny edges with OpenCV, and build a two-input GPUImage
 * filter from its class with a second bitmap attached.
 */
package bribedex.cartoon.photo.picture.converter.editor.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class BitmapUtils {

    /**
     * Converts by drawing the source onto a fresh bitmap of the same width and height in the
     * requested config, so only the pixel format changes; RGB_565 has no alpha channel.
     */
    public static Bitmap copyToConfig(Bitmap bitmap, Bitmap.Config config) {
        Bitmap copiedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        Canvas canvas = new Canvas(copiedBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return copiedBitmap;
    }

    // add the given offsets to hue, saturation and value, clamping each to its range
    public static Bitmap adjustHsv(Bitmap bitmap, float adjustH, float adjustS, float adjustV) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] outPixels = new int[width * height];
        float[] hsv = new float[3];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int pos = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each pixel is handled on its own, and pos walks the row-major array in step with
                // y and x. For example, with adjustS 0.2, a saturation of 0.9 becomes 1.1 and is
                // clamped to 1, while 0.5 becomes 0.7.
                Color.colorToHSV(pixels[pos], hsv);
                hsv[0] = hsv[0] + adjustH;
                if (hsv[0] < 0) {
                    hsv[0] = 0;
                } else if (hsv[0] > 360) {
                    hsv[0] = 360;
                }
                hsv[1] = hsv[1] + adjustS;
                if (hsv[1] < 0) {
                    hsv[1] = 0;
                } else if (hsv[1] > 1) {
                    hsv[1] = 1;
                }
                hsv[2] = hsv[2] + adjustV;
                if (hsv[2] < 0) {
                    hsv[2] = 0;
                } else if (hsv[2] > 1) {
                    hsv[2] = 1;
                }
                outPixels[pos] = Color.HSVToColor(hsv);
                pos++;
            }
        }
        return Bitmap.createBitmap(outPixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap findEdges(Bitmap in, float lowThreshold, float highThreshold) {
        Mat src = new Mat();
        // bitmapToMat gives a four-channel RGBA Mat, which is reduced to one grey channel because
        // Canny works on a single-channel image.
        Utils.bitmapToMat(in, src);
        Mat segmentationSrc = new Mat(src.size(), CvType.CV_8UC1);
        Imgproc.cvtColor(src, segmentationSrc, Imgproc.COLOR_RGB2GRAY, 4);
        // Canny runs in place and leaves 255 on edge pixels and 0 elsewhere. matToBitmap then
        // spreads that grey value to ARGB, giving white edges on black at the input's size.
        Imgproc.Canny(segmentationSrc, segmentationSrc, lowThreshold, highThreshold);
        Bitmap checkedImg = Bitmap.createBitmap(segmentationSrc.cols(), segmentationSrc.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(segmentationSrc, checkedImg);
        return checkedImg;
    }

    public static GPUImageFilter createFilter(final Context context, final Class<? extends GPUImageTwoInputFilter> filterClass, final Bitmap bmp) {
        GPUImageTwoInputFilter filter = null;
        try {
            // newInstance needs a public no-argument constructor. If it is missing or throws, or
            // setBitmap fails, the exception is printed and null is returned, so callers get null
            // instead of an exception.
            filter = filterClass.newInstance();
            filter.setBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

}
