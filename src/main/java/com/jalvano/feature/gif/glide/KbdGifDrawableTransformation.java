/*
 * Glide transformation for KbdGifDrawable that runs a wrapped bitmap transformation on the first
 * frame and hands that transformation to the drawable for its other frames. The same resource
 * comes back, changed in place. Caching identity (disk key, equals, hashCode) is that of the
 * wrapped transformation.
 */
package com.jalvano.feature.gif.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Applies a bitmap transformation to every frame of a KbdGifDrawable (the first frame at once, the others
 * as they are drawn).
 */
public class KbdGifDrawableTransformation implements Transformation<KbdGifDrawable> {
    private final Transformation<Bitmap> wrapped;

    public KbdGifDrawableTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @NonNull
    @Override
    public Resource<KbdGifDrawable> transform(@NonNull Context context, @NonNull Resource<KbdGifDrawable> resource, int outWidth, int outHeight) {
        KbdGifDrawable drawable = resource.get();
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap firstFrame = drawable.getFirstFrame();
        // Temporary resource so the bitmap transformation can run on the first frame; recycling it
        // gives that bitmap back to the pool.
        Resource<Bitmap> bitmapResource = new BitmapResource(firstFrame, pool);
        Resource<Bitmap> transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
        // BitmapResource compares by identity: only when the wrapped transformation made a new
        // bitmap is the old first frame given back to the pool.
        if (!bitmapResource.equals(transformed)) bitmapResource.recycle();
        // The drawable gets the transformed first frame and applies the wrapped transformation to
        // each later frame.
        drawable.setFrameTransformation(wrapped, transformed.get());
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KbdGifDrawableTransformation && wrapped.equals(((KbdGifDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
