/*
 * Glide bitmap transformation that caps a bitmap at maxWidth by maxHeight while keeping its aspect
 * ratio. equals, hashCode and the disk cache key depend only on the two limits, so transformations
 * with the same limits share cached results.
 */
package com.jalvano.feature.gif.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales an image down, keeping its shape, when it is larger than maxWidth x maxHeight; smaller images
 * stay as they are.
 */
public class BigBitmapTransformation extends BitmapTransformation {
    private final int maxWidth;
    private final int maxHeight;

    public BigBitmapTransformation(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // Returning the same bitmap tells Glide nothing changed; outWidth and outHeight are not
        // used.
        if (w <= maxWidth && h <= maxHeight) return toTransform;
        // The tighter ratio wins: 2000x1000 limited to 1000x1000 gives min(0.5, 1.0) = 0.5, so the
        // result is 1000x500.
        float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
        // Rounded sizes never drop below 1, which createScaledBitmap requires.
        return Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("BigBitmapTransformation" + maxWidth + "x" + maxHeight).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BigBitmapTransformation && ((BigBitmapTransformation) o).maxWidth == maxWidth
                && ((BigBitmapTransformation) o).maxHeight == maxHeight;
    }

    @Override
    public int hashCode() {
        return ("BigBitmapTransformation" + maxWidth + "x" + maxHeight).hashCode();
    }
}
