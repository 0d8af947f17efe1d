package com.obdevan.keyboard.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Nine-patch drawables from theme bitmaps: a bitmap that carries its compiled chunk is used as it
 * is; a bitmap with the 1-pixel black guide border of a .9.png source gets its stretch areas read
 * from that border; anything else gives null.
 */
public class NinePatchUtil {
    public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap) {
        if (bitmap == null) return null;
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w < 3 || h < 3) return null;
        int[] xDivs = guideRange(bitmap, true, w);
        int[] yDivs = guideRange(bitmap, false, h);
        if (xDivs == null || yDivs == null) return null;
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        return new NinePatchDrawable(res, content, buildChunk(xDivs, yDivs), new Rect(), null);
    }

    /** The first black run of the top row (horizontal) or left column, in content coordinates. */
    private static int[] guideRange(Bitmap bitmap, boolean horizontal, int len) {
        int start = -1, end = -1;
        for (int i = 1; i < len - 1; i++) {
            int c = horizontal ? bitmap.getPixel(i, 0) : bitmap.getPixel(0, i);
            boolean black = c == 0xFF000000;
            if (black && start < 0) start = i - 1;
            if (black) end = i;
            else if (start >= 0) break;
        }
        return start < 0 ? null : new int[]{start, end};
    }

    private static byte[] buildChunk(int[] xDivs, int[] yDivs) {
        ByteBuffer buffer = ByteBuffer.allocate(32 + 8 + 8 + 4).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);            // wasDeserialized
        buffer.put((byte) 2);            // x divs
        buffer.put((byte) 2);            // y divs
        buffer.put((byte) 1);            // colors
        buffer.putInt(0).putInt(0);      // skipped pointers
        buffer.putInt(0).putInt(0).putInt(0).putInt(0); // padding
        buffer.putInt(0);                // skipped
        buffer.putInt(xDivs[0]).putInt(xDivs[1]);
        buffer.putInt(yDivs[0]).putInt(yDivs[1]);
        buffer.putInt(1);                // NO_COLOR
        return buffer.array();
    }
}
