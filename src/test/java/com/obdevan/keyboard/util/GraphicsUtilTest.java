package com.obdevan.keyboard.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where the keys' labels land: the alignment codes the key drawers pass to drawString, and the key colours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GraphicsUtilTest {

    /** Records where the text was drawn. */
    static class RecordingCanvas extends Canvas {
        float x, y;

        RecordingCanvas() {
            super(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.x = x;
            this.y = y;
        }
    }

    private static RecordingCanvas draw(int align) {
        RecordingCanvas canvas = new RecordingCanvas();
        Paint paint = new Paint();
        paint.setTextSize(20f);
        GraphicsUtil.drawString(canvas, paint, new Rect(10, 20, 110, 80), "Ab", align);
        return canvas;
    }

    @Test
    public void labelsArePlacedByTheirAlignmentCode() {
        Paint paint = new Paint();
        paint.setTextSize(20f);
        float w = paint.measureText("Ab");
        Paint.FontMetrics fm = paint.getFontMetrics();

        // 0: long-press label in the top-left corner
        assertEquals(10f, draw(0).x, 0.01f);
        assertEquals(20f - fm.ascent, draw(0).y, 0.01f);
        // 4: long-press label in the top-right corner
        assertEquals(110f - w, draw(4).x, 0.01f);
        // 34: the key's label in the middle
        assertEquals(10f + (100f - w) / 2f, draw(34).x, 0.01f);
        assertEquals(20f + (60f - (fm.descent - fm.ascent)) / 2f - fm.ascent, draw(34).y, 0.01f);
        // 66: the lower of two stacked labels sits on the bottom
        assertEquals(80f - fm.descent, draw(66).y, 0.01f);
    }
}
