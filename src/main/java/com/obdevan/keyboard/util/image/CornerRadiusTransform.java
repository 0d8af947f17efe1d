/*
 * A Picasso transformation that paints the picture into a new bitmap of the same size through a
 * rounded-rect shape. This leaves a transparent border margin pixels wide.
 */
package com.obdevan.keyboard.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** A Picasso transformation that rounds the picture's corners by radius, inset by margin. */
public class CornerRadiusTransform implements Transformation {
    private final int radius;
    private final int margin;

    public CornerRadiusTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The picture fills the shape through a shader, so pixels outside the rounded rect stay
        // transparent. For example, 100x100 with margin 5 and radius 10 draws the rect
        // (5,5)-(95,95) with 10-pixel corners.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
        // Picasso expects the input to be recycled when a new bitmap is returned.
        if (source != output) source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The key carries both values, so Picasso caches each radius and margin separately.
        return "corner_radius(radius=" + radius + ", margin=" + margin + ")";
    }
}
