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
    public KbdGifDrawable(Context context, GifDecoder gifDecoder, Transformation<Bitmap> frameTransformation,
                          int targetFrameWidth, int targetFrameHeight, Bitmap firstFrame) {
        super(context, gifDecoder, frameTransformation, targetFrameWidth, targetFrameHeight, firstFrame);
    }
}
