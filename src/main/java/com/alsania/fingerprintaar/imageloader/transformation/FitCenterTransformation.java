/*
 * Computes a fit-center scale and returns the scaled copy.
 */
package com.alsania.fingerprintaar.imageloader.transformation;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to fit the view whole, keeping its aspect ratio.
 */
public class FitCenterTransformation {

    public Bitmap transform(Bitmap source, int viewWidth, int viewHeight) {
        // The smaller ratio wins: a 200x50 source in a 400x400 view gives min(2, 8) = 2, so the
        // result is 400x100.
        float scale = Math.min((float) viewWidth / source.getWidth(), (float) viewHeight / source.getHeight());
        // max(1, ...) stops createScaledBitmap from getting 0, which it rejects.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
