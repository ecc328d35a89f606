package com.filter.cartoonfilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Opens the editor on the picture at the intent's data URI, scaled down to the screen width when
 * it is wider. A URI that gives no picture opens nothing.
 */
public class Tirchhi extends Activity {

    AppConfig config = AppConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                if (bitmap.getWidth() > config.screenWidth) {
                    int height = bitmap.getHeight() * config.screenWidth / bitmap.getWidth();
                    bitmap = Bitmap.createScaledBitmap(bitmap, config.screenWidth, height, true);
                }
                config.sourceBitmap = bitmap;
                startActivity(new Intent(getApplicationContext(), Topiwale.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finish();
    }
}
