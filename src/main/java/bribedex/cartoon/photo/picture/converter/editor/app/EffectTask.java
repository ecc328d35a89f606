/*
 * Turns the bitmap given at construction into one of many stylised images, chosen by a label from
 * the shared AppConfig singleton. Most effects convert the bitmap to an OpenCV Mat, pass its
 * native address to a routine in the cartoonfilters library, and write the result back into a
 * same-sized bitmap. Others chain GPUImage filters with OpenCV edge detection and denoising. Each
 * branch stores an RGB_565 copy in result, and applyEffect then releases the work Mats and returns
 * a further copy. The water colour effect reads previewBitmap, which preprocess sets, and the two
 * sketch-filter effects load a texture into native state before filtering.
 */
package bribedex.cartoon.photo.picture.converter.editor.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.filter.cartoonfilter.AppConfig;
import com.technocare.cartoonfilter.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.b_2;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.f;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

public class EffectTask {
    private Context cx;
    private String effectName = null;
    private Bitmap asset;
    private Bitmap result;

    /**
     * Work Mat reused by the branches; it is released at the end of applyEffect, and bitmapToMat
     * reallocates it on the next call.
     */
    private Mat mat;
    private Mat matTmp;

    private GPUImage gpuImage;

    /**
     * Shared singleton that supplies the labels applyEffect matches against and carries
     * previewBitmap from preprocess to the water colour branch.
     */
    AppConfig effectsLabelConfiguration;

    /**
     * Routines taking one Mat address work in place: applyEffect reads the same Mat back after the
     * call. Those taking two addresses read the first Mat and fill the second, which callers pass
     * in empty.
     */
    public static native void Pencil(long matAddrInput);

    public static native void BlackNWhite(long matAddrInput);

    /**
     * Takes a one-channel grey Mat; loadTexture supplies it before the two sketch-filter branches
     * run.
     */
    public static native void LoadSketchTexture(long matAddrInput);

    public static native void PencilSketch(long matAddrInput);

    public static native void Drawing(long matAddrInput);

    public static native void ColorPencil(long matAddrInput);

    public static native void ColorPop(long matAddrInput);

    public static native void Pastel(long matAddrInput);

    public static native void ColorSketch(long matAddrInput);

    public static native void Crayon(long matAddrInput);

    public static native void WaterColor(long matAddrInput);

    public static native void ColorValue(long matAddrInput, double value);

    public static native void CartoonFilter(long matAddrSrc, long matAddrDst);

    public static native void GrayCartoonFilter(long matAddrSrc, long matAddrDst);

    public static native void ColorSketchFilter(long matAddrSrc, long matAddrDst);

    public static native void PencilSketchFilter(long matAddrSrc, long matAddrDst);

    public EffectTask(Context context, Bitmap assetImg) {
        effectsLabelConfiguration = AppConfig.getInstance();
        // Must run before any native method is called; later calls with the same library name are
        // ignored by the runtime, so creating several tasks loads it once.
        System.loadLibrary("cartoonfilters");
        cx = context;
        asset = assetImg;
        gpuImage = new GPUImage(context);

        mat = new Mat();
        matTmp = new Mat();
    }

    // MAIN FUNCTION
    public Bitmap applyEffect(String label) {
        // Labels are compared with equals in this fixed order and the first match wins; a null
        // label throws NullPointerException.
        if (label.equals(effectsLabelConfiguration.colorCartoonLabel)) {
            effectName = "Color Cartoon";
            Mat imgMatTmp = new Mat();
            Utils.bitmapToMat(asset, mat);
            CartoonFilter(mat.getNativeObjAddr(), imgMatTmp.getNativeObjAddr());
            // The copy of asset only serves as a target of the same size and config, since
            // matToBitmap needs the bitmap to match the Mat's dimensions; its pixels are all
            // overwritten.
            Bitmap bmp32 = asset.copy(asset.getConfig(), true);
            Utils.matToBitmap(imgMatTmp, bmp32);
            // The 32-bit intermediate is recycled once its RGB_565 copy exists, which frees its
            // pixel memory early.
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
            imgMatTmp.release();
        } else if (label.equals(effectsLabelConfiguration.pencilLabel)) {
            effectName = "Pencil";
            Utils.bitmapToMat(asset, mat);
            Pencil(mat.getNativeObjAddr());
            Bitmap bmp32 = asset.copy(asset.getConfig(), true);
            Utils.matToBitmap(mat, bmp32);
            mat.release();
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.pencilSketchLabel)) {
            effectName = "Pencil Sketch";
            Utils.bitmapToMat(asset, mat);
            PencilSketch(mat.getNativeObjAddr());
            Bitmap bmp32 = asset.copy(asset.getConfig(), true);
            Utils.matToBitmap(mat, bmp32);
            mat.release();
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.sketchPencilLabel)) {
            effectName = "Sketch Pencil";
            // The native filter reads the texture loaded here, so loadTexture has to come first;
            // it runs on every call, and the colour sketch branch loads a different drawable.
            loadTexture(cx.getResources(), R.drawable.sketch_texture);
            Mat imgMatTmp = new Mat();
            Utils.bitmapToMat(asset, mat);
            PencilSketchFilter(mat.getNativeObjAddr(), imgMatTmp.getNativeObjAddr());
            Bitmap bmp32 = asset.copy(asset.getConfig(), true);
            Utils.matToBitmap(imgMatTmp, bmp32);
            imgMatTmp.release();
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.colorSketchPencilLabel)) {
            effectName = "Color Pencil Sketch";
            loadTexture(cx.getResources(), R.drawable.sketch_texture1);
            Mat imgMatTmp = new Mat();
            Utils.bitmapToMat(asset, mat);
            ColorSketchFilter(mat.getNativeObjAddr(), imgMatTmp.getNativeObjAddr());
            Bitmap bmp32 = asset.copy(asset.getConfig(), true);
            Utils.matToBitmap(imgMatTmp, bmp32);
            imgMatTmp.release();
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.colorPencilLabel)) {
            effectName = "Color Pencil";
            Utils.bitmapToMat(asset, mat);
            ColorPencil(mat.getNativeObjAddr());
            Bitmap bmp32 = asset.copy(asset.getConfig(), true);
            Utils.matToBitmap(mat, bmp32);
            mat.release();
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.waterColorLabel)) {
            effectName = "Water Paint";
            Mat imgMatTmp = new Mat();
            // This branch reads previewBitmap, not asset, so preprocess must already have run
            // on a task sharing the configuration.
            Bitmap bmpDst = effectsLabelConfiguration.previewBitmap.copy(effectsLabelConfiguration.previewBitmap.getConfig(), true);
            // Two same-sized targets: bmpDst receives the ColorValue output and bmp32 the
            // WaterColor output, both computed from previewBitmap.
            Bitmap bmp32 = bmpDst.copy(bmpDst.getConfig(), true);
            Utils.bitmapToMat(effectsLabelConfiguration.previewBitmap, imgMatTmp);
            ColorValue(imgMatTmp.getNativeObjAddr(), 1.0);
            Utils.matToBitmap(imgMatTmp, bmpDst);

            // A separate Mat is taken from previewBitmap, so WaterColor starts from the unaltered
            // preview and not from the ColorValue result.
            Utils.bitmapToMat(effectsLabelConfiguration.previewBitmap, mat);
            WaterColor(mat.getNativeObjAddr());
            Utils.matToBitmap(mat, bmp32);

            // The GPU pass combines the two: bmp32 is the main image and bmpDst the second input
            // of the filter built from class e.
            gpuImage.setImage(bmp32);
            GPUImageFilter filter = BitmapUtils.createFilter(cx, e.class, bmpDst);
            gpuImage.setFilter(filter);

            // The filtered output is copied to RGB_565 before its two inputs are recycled.
            result = BitmapUtils.copyToConfig(gpuImage.getBitmapWithFilterApplied(), Bitmap.Config.RGB_565);
            recycleBitmap(bmpDst);
            recycleBitmap(bmp32);
            imgMatTmp.release();
        } else if (label.equals(effectsLabelConfiguration.drawingLabel)) {
            effectName = "Drawing";
            Utils.bitmapToMat(asset, mat);
            Drawing(mat.getNativeObjAddr());
            // copyMatToBitmap performs the same copy-and-write as the inline steps in the earlier
            // branches.
            Bitmap bmp32 = copyMatToBitmap(mat, asset);
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.pastelLabel)) {
            effectName = "Pastel";
            Utils.bitmapToMat(asset, mat);
            Pastel(mat.getNativeObjAddr());
            Bitmap bmp32 = copyMatToBitmap(mat, asset);
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.colorPopArtLabel)) {
            effectName = "Color Pop Art";
            Utils.bitmapToMat(asset, mat);
            ColorPop(mat.getNativeObjAddr());
            Bitmap bmp32 = copyMatToBitmap(mat, asset);
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.blackNWhiteLabel)) {
            effectName = "Black_N_White";
            Utils.bitmapToMat(asset, mat);
            BlackNWhite(mat.getNativeObjAddr());
            Bitmap bmp32 = copyMatToBitmap(mat, asset);
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.crayonLabel)) {
            effectName = "Crayon Effect";
            Utils.bitmapToMat(asset, mat);
            Crayon(mat.getNativeObjAddr());
            Bitmap bmp32 = copyMatToBitmap(mat, asset);
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.colorShadeLabel)) {
            effectName = "Color Sketch";
            Utils.bitmapToMat(asset, mat);
            ColorSketch(mat.getNativeObjAddr());
            Bitmap bmp32 = copyMatToBitmap(mat, asset);
            result = BitmapUtils.copyToConfig(bmp32, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
        } else if (label.equals(effectsLabelConfiguration.cartoon2Label)) {
            effectName = "Color 2";
            // findEdges finds Canny edges of the grey image with thresholds 80 and 100. The
            // second input is asset with value raised by 0.55, so 0.3 becomes 0.85 and 0.6 is
            // clamped to 1.
            Bitmap bmp1 = BitmapUtils.findEdges(asset, 80, 100);
            Bitmap bmp2 = BitmapUtils.adjustHsv(asset, 0, 0, 0.55f);
            Bitmap bmpF = asset.copy(asset.getConfig(), true);
            // Two GPU passes in sequence. The edge image goes through b_2, that output becomes the
            // new image, and it then goes through f with the brightened bmp2 as its second input.
            gpuImage.setImage(bmp1);
            gpuImage.setFilter(new b_2());
            gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
            GPUImageFilter filter = BitmapUtils.createFilter(cx, f.class, bmp2);
            gpuImage.setFilter(filter);
            Utils.bitmapToMat(gpuImage.getBitmapWithFilterApplied(), mat);
            // Non-local means denoising, in place on mat, with filter strength 10 for luminance
            // and for colour, a 7-pixel template window and a 21-pixel search window.
            Photo.fastNlMeansDenoisingColored(mat, mat, 10f, 10f, 7, 21);
            // bmpF is a copy of asset, used only as the matToBitmap target.
            Utils.matToBitmap(mat, bmpF);
            result = BitmapUtils.copyToConfig(bmpF, Bitmap.Config.RGB_565);
            recycleBitmap(bmp1);
            recycleBitmap(bmp2);
        } else if (label.equals(effectsLabelConfiguration.cartoonSketchLabel)) {
            effectName = "Cartoon Sketch";
            Mat imgMatTmp = new Mat();
            Utils.bitmapToMat(asset, mat);
            // GrayCartoonFilter fills imgMatTmp, and adjustHsv then raises saturation by 0.125 and
            // value by 0.25. A pixel of value 0.5 becomes 0.75, and one of 0.9 is clamped to 1.
            GrayCartoonFilter(mat.getNativeObjAddr(), imgMatTmp.getNativeObjAddr());
            Bitmap bmp32 = asset.copy(asset.getConfig(), true);
            Utils.matToBitmap(imgMatTmp, bmp32);
            imgMatTmp.release();

            Bitmap bmpCopy = BitmapUtils.adjustHsv(bmp32, 0, 0.125f, 0.25f);
            result = BitmapUtils.copyToConfig(bmpCopy, Bitmap.Config.RGB_565);
            recycleBitmap(bmp32);
            recycleBitmap(bmpCopy);
        }
        // Release frees the native pixel data. On a Mat already released inside a branch it does
        // nothing, and bitmapToMat reallocates mat on the next call.
        if (mat != null)
            mat.release();
        if (matTmp != null)
            matTmp.release();

        // result is already RGB_565; copying it again hands the caller a new bitmap, separate from
        // the one kept in the field.
        return BitmapUtils.copyToConfig(result, Bitmap.Config.RGB_565);
    }

    // CLean up for saving memory
    public void recycleBitmap(Bitmap assets) {
        // Null is skipped, so callers can pass a bitmap that may be absent; after recycle the
        // bitmap must not be drawn or read.
        if (assets != null) {
            assets.recycle();
        }
    }

    // Pre-processing the image; the result is kept in the shared configuration
    public void preprocess(int width, int height) {
        // Runs the GPU filter d(7) over asset. The water colour branch starts from this output, so
        // preprocess has to be called before that effect is applied.
        gpuImage.setImage(asset);
        gpuImage.setFilter(new d(7));
        effectsLabelConfiguration.previewBitmap = gpuImage.getBitmapWithFilterApplied();
    }

    private Bitmap copyMatToBitmap(Mat srcMat, Bitmap originalImg) {
        // The copy gives matToBitmap a target of the original's size and config; srcMat must have
        // those same dimensions.
        Bitmap bmp32 = originalImg.copy(originalImg.getConfig(), true);
        Utils.matToBitmap(srcMat, bmp32);
        return bmp32;
    }

    private void loadTexture(Resources resource, int textureId) {
        Bitmap image = BitmapFactory.decodeResource(resource, textureId);
        // bitmapToMat fills this as four-channel RGBA, which is then reduced to one grey channel,
        // the form LoadSketchTexture takes.
        Mat texture = new Mat(image.getHeight(), image.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(image, texture);
        Mat clone = new Mat(texture.size(), CvType.CV_8UC1);
        Imgproc.cvtColor(texture, clone, Imgproc.COLOR_RGBA2GRAY);
        LoadSketchTexture(clone.getNativeObjAddr());
        // The native side keeps its own copy, so these can go.
        recycleBitmap(image);
        texture.release();
        clone.release();
    }
}
