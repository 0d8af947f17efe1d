/*
 * Builder collects the tile size and two colors, and the private constructor paints one two-by-two
 * tile bitmap from them and wraps it in a repeating BitmapShader. draw then fills with that
 * shader, so the pattern's scale stays fixed whatever bounds the drawable gets.
 */
package com.obdevan.keyboard.activity.view.colorpickerview.sliders;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A checkerboard of two colors, drawn behind translucent colors so their alpha shows.
 */
public class AlphaTileDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private AlphaTileDrawable(Builder builder) {
        int size = builder.getTileSize();
        // One period of the checkerboard: the even color on the top-left and bottom-right squares
        // and the odd color on the other two; the default size 25 gives a 50x50 bitmap.
        Bitmap tile = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        Paint p = new Paint();
        p.setColor(builder.getTileEvenColor());
        canvas.drawRect(0, 0, size, size, p);
        canvas.drawRect(size, size, size * 2, size * 2, p);
        p.setColor(builder.getTileOddColor());
        canvas.drawRect(size, 0, size * 2, size, p);
        canvas.drawRect(0, size, size, size * 2, p);
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        // drawPaint fills the canvas's whole clip, not getBounds(), so the area covered follows
        // the clip.
        canvas.drawPaint(paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public static class Builder {
        /**
         * Side of one square in pixels; the built bitmap is twice this in each direction.
         */
        private int tileSize = 25;
        private int tileOddColor = 0xFFF7F7F7;
        private int tileEvenColor = 0xFFD0D0D0;

        public int getTileSize() {
            return tileSize;
        }

        public Builder setTileSize(int tileSize) {
            this.tileSize = tileSize;
            return this;
        }

        public int getTileOddColor() {
            return tileOddColor;
        }

        public Builder setTileOddColor(int tileOddColor) {
            this.tileOddColor = tileOddColor;
            return this;
        }

        public int getTileEvenColor() {
            return tileEvenColor;
        }

        public Builder setTileEvenColor(int tileEvenColor) {
            this.tileEvenColor = tileEvenColor;
            return this;
        }

        public AlphaTileDrawable build() {
            return new AlphaTileDrawable(this);
        }
    }
}
