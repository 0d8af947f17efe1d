/*
 * Rounds an image's corners for Glide. transform paints the source through a clamped bitmap shader
 * into a rounded rectangle inset by margin, on a bitmap the size of the source. For TOP or BOTTOM
 * it then paints a plain rectangle over the other edge's corners, which squares them again. The
 * three settings feed updateDiskCacheKey, equals and hashCode, so Glide treats transformations
 * with the same settings as one and keeps separate cached results for different ones.
 */
package com.jalvano.feature.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an image (all, or only the top or bottom ones), inset
 * by margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    public enum CornerType {
        ALL, TOP, BOTTOM
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result takes the source's own size; outWidth and outHeight play no part in it.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Keeps an alpha channel so the area outside the rounded shape can stay transparent.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200x100 source with margin 10 and radius 16 gives a rounded rectangle from
        // (10,10) to (190,90).
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // TOP keeps the top corners round: a strip radius high along the bottom edge, here
        // (10,74)-(190,90), squares the lower ones. BOTTOM uses a strip along the top edge
        // instead, here (10,10)-(190,26).
        if (cornerType == CornerType.TOP) {
            canvas.drawRect(new RectF(margin, bottom - radius, right, bottom), paint);
        } else if (cornerType == CornerType.BOTTOM) {
            canvas.drawRect(new RectF(margin, margin, right, margin + radius), paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")").getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same fields that equals compares, so equal transformations hash alike.
        return ("RoundedCornersTransformation" + radius + margin + cornerType).hashCode();
    }
}
