/*
 * Glide resource wrapping a KbdGifDrawable, so Glide can measure, prepare and release it through
 * the Resource and Initializable calls.
 */
package com.jalvano.feature.gif.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * Glide resource holding a KbdGifDrawable; recycling stops the animation and frees its frames.
 */
public class KbdGifDrawableResource extends DrawableResource<KbdGifDrawable> implements Initializable {
    public KbdGifDrawableResource(KbdGifDrawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<KbdGifDrawable> getResourceClass() {
        return KbdGifDrawable.class;
    }

    @Override
    public int getSize() {
        // Byte size reported by the drawable, which Glide uses when accounting cache memory.
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public void initialize() {
        // Runs when Glide initializes the resource, before the drawable is shown.
        drawable.getFirstFrame().prepareToDraw();
    }
}
