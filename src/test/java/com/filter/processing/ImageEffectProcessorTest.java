/*
 * Robolectric tests that run every ImageEffectProcessor effect label on a drawn picture and check
 * size, config and that the pixels change. Two labels get exact pixel checks: the Otsu split gives
 * black and white, and a sketch of flat grey gives all white. Two more tests cover the Histogram
 * grey channel on colour pixels and the Statistics mean for a very large count.
 */
package com.filter.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import image.histogram.Histogram;
import image.source.ArrayPixelSource;
import image.stats.Statistics;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectProcessorTest {
    /**
     * Labels passed to applyEffect; each one is expected to return a changed 40×32 ARGB_8888
     * bitmap.
     */
    private static final String[] LABELS = {"sketch", "sketch_color", "sketch_sepia", "sketch_blue",
            "sketch_green", "sketch_51009d", "sketch_ca05c8", "sketch_c80c0c", "sketch_008479",
            "sketch_lines", "sketch_half_tone", "sketch_half_tone_squares",
            "make_halftone_squre_sketch_color", "make_otsu", "painting", "abstract_painting",
            "line_drawing_standalone"};

    /**
     * A new processor is built for each call, from the application context and the source picture.
     */
    private static Bitmap apply(Bitmap picture, String label) {
        return new ImageEffectProcessor(RuntimeEnvironment.getApplication(), picture).applyEffect(label);
    }

    @Test
    public void everyEffectChangesThePictureAtItsSize() {
        // A yellow-to-blue gradient, a red circle and a black rectangle give the effects colours,
        // edges and flat areas to work on.
        Bitmap picture = Bitmap.createBitmap(40, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 40, 32, Color.YELLOW, Color.BLUE, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
        paint.setShader(null);
        paint.setColor(Color.RED);
        canvas.drawCircle(12, 14, 8, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(25, 6, 36, 26, paint);
        for (String label : LABELS) {
            Bitmap result = apply(picture, label);
            assertEquals(label, 40, result.getWidth());
            assertEquals(label, 32, result.getHeight());
            assertEquals(label, Bitmap.Config.ARGB_8888, result.getConfig());
            assertFalse(label, result.sameAs(picture));
        }
    }

    @Test
    public void otsuSplitsTwoTonesIntoBlackAndWhite() {
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // Two tones, with a dark 8-column strip on the left. The Otsu threshold must fall between
        // them, giving black for x < 8 and white everywhere else.
        picture.eraseColor(0xFFC8D2A0);
        Paint paint = new Paint();
        paint.setColor(0xFF283C64);
        new Canvas(picture).drawRect(0, 0, 8, 10, paint);
        Bitmap result = apply(picture, "make_otsu");
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 20; x++) {
                assertEquals(x + "," + y, x < 8 ? Color.BLACK : Color.WHITE, result.getPixel(x, y));
            }
        }
    }

    @Test
    public void sketchOfFlatGreyIsWhite() {
        Bitmap picture = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        // A flat mid-grey picture has no edges, so every pixel of its sketch is expected to be
        // white.
        picture.eraseColor(0xFF808080);
        Bitmap result = apply(picture, "sketch");
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 16; x++) {
                assertEquals(x + "," + y, Color.WHITE, result.getPixel(x, y));
            }
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void colourHistogramHasNoGrey() {
        // Two colour pixels, with the flag passed as false; asking the histogram for grey is then
        // expected to throw IllegalArgumentException.
        new Histogram(new ArrayPixelSource(2, 1, new int[] {Color.RED, Color.BLUE}, false)).getGray();
    }

    @Test
    public void meanOfNineMillionWhitePixelsIsWhite() {
        int[] histogram = new int[256];
        // 9,000,000 × 255 = 2,295,000,000, which is above the int maximum of 2,147,483,647. The
        // mean must still come out exactly 255 for this count.
        histogram[255] = 9000000;
        assertEquals(255, Statistics.mean(histogram), 0);
    }
}
