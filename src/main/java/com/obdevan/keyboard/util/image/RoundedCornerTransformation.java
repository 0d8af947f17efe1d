/*
 * A Glide transformation that draws the picture through a shader into a pooled bitmap of the same
 * size, rounding all corners by radius inside a margin. It then repaints the edge band of any
 * corners that should stay square. equals, hashCode and the disk cache key all include radius,
 * margin and corner type, so Glide keeps each combination apart in its caches.
 */
package com.obdevan.keyboard.util.image;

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

/** A Glide transformation that rounds the chosen corners of the picture by radius, inset by margin. */
public class RoundedCornerTransformation extends BitmapTransformation {
    public enum CornerType {ALL, TOP, BOTTOM, LEFT, RIGHT}

    private static final String ID = "com.obdevan.keyboard.util.image.RoundedCornerTransformation";

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornerTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        // Works at the picture's own size; outWidth and outHeight are not used.
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // Alpha must be on so the rounded corners and the margin stay transparent.
        out.setHasAlpha(true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, w - margin, h - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // square off the corners that stay sharp
        switch (cornerType) {
            // TOP keeps the top corners round by repainting a band of radius height along the
            // bottom. For 200x100 with margin 0 and radius 20, that band is y 80..100.
            case TOP:
                canvas.drawRect(rect.left, rect.bottom - radius, rect.right, rect.bottom, paint);
                break;
            // BOTTOM repaints the top band, which squares the top corners.
            case BOTTOM:
                canvas.drawRect(rect.left, rect.top, rect.right, rect.top + radius, paint);
                break;
            // LEFT repaints the right band and RIGHT repaints the left band, so only the named
            // side stays round.
            case LEFT:
                canvas.drawRect(rect.right - radius, rect.top, rect.right, rect.bottom, paint);
                break;
            case RIGHT:
                canvas.drawRect(rect.left, rect.top, rect.left + radius, rect.bottom, paint);
                break;
            // ALL keeps all four rounded corners.
            default:
                break;
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransformation && ((RoundedCornerTransformation) o).radius == radius
                && ((RoundedCornerTransformation) o).margin == margin && ((RoundedCornerTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Radius 20, margin 0 and ALL give ID.hashCode() + 200000. Transformations that are equal
        // always share a hash.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Hashes the UTF-8 bytes of the ID and all three values, so a changed setting gets its own
        // disk cache entry.
        messageDigest.update((ID + "(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")").getBytes(Charset.forName("UTF-8")));
    }
}
