/*
 * Picasso Transformation that cuts a centered square from the source bitmap and paints it as an
 * anti-aliased circle on a new square bitmap. A diameter of 0 uses the shorter side of the source.
 */
package com.alvolor.talkingtranslator.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    public int diameter = 0;
    public CircleTransform(){

    }
    public CircleTransform(int size){
        diameter = size;
    }

    @Override public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if ( diameter != 0 ) {
            size = diameter;
        }

        // These offsets center the square: a 200x100 source with diameter 0 gives size 100, x 50
        // and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap;
        // Once the source is recycled its config is not read, so ARGB_8888 is used. When
        // createBitmap returned the source itself, the source config is kept.
        if ( source.isRecycled() ) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(size, size, source.getConfig());
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size/2f;
        canvas.drawCircle(r, r, r, paint);

        // The shader has already painted the output, so the intermediate square can be freed; when
        // it is the source itself, this also recycles the source.
        if ( squaredBitmap != null ) {
            if ( !squaredBitmap.isRecycled() )
                squaredBitmap.recycle();
        }

        return bitmap;
    }

    /**
     * The key includes the class and the diameter, so each distinct result is cached separately.
     */
    @Override public String key() {
        return "CircleTransform(diameter=" + diameter + ")";
    }
}
