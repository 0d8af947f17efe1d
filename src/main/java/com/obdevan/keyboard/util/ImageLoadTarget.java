package com.obdevan.keyboard.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A Picasso target in the older callback form: subclasses get onBitmapFailed(Drawable) without the
 * exception, and may leave out onPrepareLoad.
 */
public abstract class ImageLoadTarget implements Target {
    @Override
    public abstract void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        if (e != null) LogUtil.printStackTrace(e);
        onBitmapFailed(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
