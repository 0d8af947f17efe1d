package com.jalvano.feature.gif.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * The animated GIF of a keyboard theme background, decoded by KbdByteBufferGifDecoder (so that the
 * keyboard can tell its own GIF backgrounds from other drawables).
 */
public class KbdGifDrawable extends GifDrawable {
    private final GifDecoder decoder;
    private int frameDelay;

    public KbdGifDrawable(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation,
                          int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
        this.decoder = gifDecoder;
        this.frameDelay = gifDecoder.getFrameCount() > 0 ? gifDecoder.getDelay(0) : 0;
    }

    /**
     * None: a drawable made from GifDrawable's state would be a plain GifDrawable, so Glide's resource
     * and the keyboard's background hand on this drawable itself.
     */
    @Override
    public ConstantState getConstantState() {
        return null;
    }

    /** The decoder of the GIF's frames (for re-encoding them, e.g. cropped). */
    public GifDecoder getDecoder() {
        return decoder;
    }

    /** The delay of the first frame in milliseconds (or the one set), used for all frames of a re-encoded GIF. */
    public int getFrameDelay() {
        return frameDelay;
    }

    /** The frame delay (ms) the user chose for the theme, used when its frames are encoded again. */
    public void setFrameDelay(float delay) {
        this.frameDelay = Math.round(delay);
    }
}
