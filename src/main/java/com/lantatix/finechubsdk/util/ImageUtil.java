package com.lantatix.finechubsdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Fits a news image to the row it is shown in.
 */
public class ImageUtil {
    /**
     * Crops the bitmap around its centre to the shape of the image view (the screen's width by the view's
     * height, or 16:9 while the view has no height yet), so the wide thumbnail fills the row.
     */
    public static Bitmap getImage(Activity activity, Bitmap source, ImageView view) {
        if (source == null) return null;
        int width = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : width * 9 / 16;
        if (width <= 0 || height <= 0) return source;
        float ratio = (float) height / width;
        int w = source.getWidth();
        int h = Math.round(w * ratio);
        if (h > source.getHeight()) {
            h = source.getHeight();
            w = Math.round(h / ratio);
        }
        if (w == source.getWidth() && h == source.getHeight()) return source;
        return Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
    }
}
