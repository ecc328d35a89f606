package com.filter.processing;

import android.content.Context;
import android.graphics.Bitmap;

// PLACEHOLDER: replaced by the real implementation (issue 7).
public class ImageEffectProcessor {
    private final Bitmap source;

    public ImageEffectProcessor(Context context, Bitmap source) {
        this.source = source;
    }

    public Bitmap applyEffect(String label) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
