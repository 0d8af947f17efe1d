/*
 * Picasso transformation that crops a bitmap to a centred square and paints it as an anti-aliased
 * circle on a new bitmap. The square's side is the shorter edge, unless radius is nonzero, in
 * which case radius is used as the side length. key() includes radius, so each size is cached
 * separately.
 */
package com.alvolor.talkingtranslator.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    public int radius = 0;

    public CircleTransformation() {
    }

    public CircleTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        int squredSize = size;
        if(radius != 0) {
            squredSize = radius;
        }

        int x = (src.getWidth() - squredSize) / 2;
        int y = (src.getHeight() - squredSize) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(src, x, y, squredSize, squredSize);
        // createBitmap can return src itself when the crop covers the whole image, so src is
        // recycled only when a separate copy was made.
        if (squaredBitmap != src) {
            src.recycle();
        }

        Bitmap bitmap;
        // Once src is recycled its config is no longer read, so ARGB_8888 is used for the output
        // instead.
        if (src.isRecycled())
            bitmap = Bitmap.createBitmap(squredSize, squredSize, Bitmap.Config.ARGB_8888);
        else
            bitmap = Bitmap.createBitmap(squredSize, squredSize, src.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // For a 200x300 source with radius 0, size is 200, x is 0 and y is 50, and the circle is
        // centred at (100,100) with radius 100.
        float r = squredSize / 2f;
        canvas.drawCircle(r, r, r, paint);
        if(squaredBitmap != null && !squaredBitmap.isRecycled()) {
            squaredBitmap.recycle();
        }

        return bitmap;
    }

    @Override
    public String key() {
        return "circle" + radius;
    }
}
