/*
 * Robolectric tests for EffectTask and BitmapUtils. The first runs every EffectTask effect on a
 * small drawn picture and requires each to keep the size, change the picture and differ from every
 * other effect; the second checks how BitmapUtils.adjustHsv clamps hue, saturation and value on
 * single pixels.
 */
package bribedex.cartoon.photo.picture.converter.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.filter.cartoonfilter.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectTaskTest {

    /** Each of Topiwale's 15 EffectTask effects keeps the picture's size and changes it, each its own way. */
    @Test
    public void everyEffectChangesThePicture() {
        // The device must report OpenGL ES 2.0, as GPUImage's constructor throws otherwise;
        // 0x20000 encodes major version 2 in the upper 16 bits.
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);

        // A diagonal yellow-to-blue gradient with a red circle and a green square gives both
        // smooth tone and hard colour edges for the effects to act on.
        Bitmap picture = Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 48, 40, Color.YELLOW, Color.BLUE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, 48, 40, paint);
        paint.setShader(null);
        paint.setColor(Color.RED);
        canvas.drawCircle(14, 14, 9, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(26, 20, 44, 36, paint);
        // Results come back as RGB_565, and sameAs also compares configs.
        Bitmap plain = BitmapUtils.copyToConfig(picture, Bitmap.Config.RGB_565);

        // preprocess runs once with the picture's own 48 by 40 size before any applyEffect call.
        EffectTask task = new EffectTask(context, picture);
        task.preprocess(48, 40);
        AppConfig c = AppConfig.getInstance();
        String[] labels = {c.colorCartoonLabel, c.pencilLabel, c.pencilSketchLabel, c.sketchPencilLabel,
                c.colorSketchPencilLabel, c.colorPencilLabel, c.waterColorLabel, c.drawingLabel, c.pastelLabel,
                c.colorPopArtLabel, c.blackNWhiteLabel, c.crayonLabel, c.colorShadeLabel, c.cartoon2Label,
                c.cartoonSketchLabel};
        List<Bitmap> results = new ArrayList<>();
        for (String label : labels) {
            Bitmap result = task.applyEffect(label);
            assertEquals(label, 48, result.getWidth());
            assertEquals(label, 40, result.getHeight());
            assertFalse(label, result.sameAs(plain));
            // Each result is compared with all earlier ones, so the 15 labels make 105 pairwise
            // checks.
            for (int i = 0; i < results.size(); i++) {
                assertFalse(label + " = " + labels[i], result.sameAs(results.get(i)));
            }
            results.add(result);
        }
    }

    /** adjustHsv clamps hue to 0..360 without wrapping, and saturation and value to 0..1. */
    @Test
    public void adjustHsvClamps() {
        // Hue 350 + 20 = 370 clamps to 360 rather than wrapping to 10, and 0.5 + 0.8 and 0.9 + 0.3
        // clamp to 1, giving pure red.
        assertEquals(Color.RED, adjust(Color.HSVToColor(new float[]{350, 0.5f, 0.9f}), 20, 0.8f, 0.3f));
        // Hue 10 − 20 = −10 clamps to 0, again pure red.
        assertEquals(Color.RED, adjust(Color.HSVToColor(new float[]{10, 0.5f, 0.9f}), -20, 0.8f, 0.3f));
        // rgb(77,127,153) has value 153/255 = 0.6; saturation about 0.5 − 0.8 clamps to 0, leaving
        // grey 153.
        assertEquals(Color.rgb(153, 153, 153), adjust(Color.rgb(77, 127, 153), 0, -0.8f, 0));
        // Value 0.6 − 1 clamps to 0, so the pixel turns black whatever its hue.
        assertEquals(Color.BLACK, adjust(Color.rgb(77, 127, 153), 0, 0, -1));
    }

    /**
     * Wraps one colour in a 1 by 1 bitmap so adjustHsv's result is that single pixel.
     */
    private static int adjust(int color, float h, float s, float v) {
        Bitmap one = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
        return BitmapUtils.adjustHsv(one, h, s, v).getPixel(0, 0);
    }
}
