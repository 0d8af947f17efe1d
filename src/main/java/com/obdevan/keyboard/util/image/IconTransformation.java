/*
 * A Picasso transformation that cuts the centred square out of the picture and draws it as a
 * circle on a transparent bitmap of that size.
 */
package com.obdevan.keyboard.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** A Picasso transformation that cuts the picture to a circle, for notification icons. */
public class IconTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        // For a 120x80 picture, size is 80, x is 20 and y is 0, so the middle 80x80 is kept.
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        // The circle is centred in the square with a radius of half its side, so it touches all
        // four edges.
        new Canvas(output).drawCircle(r, r, r, paint);
        // The square is recycled only when it is a separate bitmap, so the source is never
        // recycled twice; Picasso expects the source to be recycled.
        if (squared != source) squared.recycle();
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "icon_circle";
    }
}
