package com.obdevan.keyboard.keyboard.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws an emoji text (one or more lines, split at '\n') scaled to fit its bounds and centred, so
 * one cell can show a single emoji or a several-line emoji picture.
 */
public class MultiEmjiDrawable extends Drawable {
    private final String[] lines;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The size of the text at the base text size (100 px): a view that wraps this drawable gets it. */
    private final int intrinsicWidth, intrinsicHeight;

    public MultiEmjiDrawable(String emoticon) {
        this.lines = (emoticon == null ? "" : emoticon).split("\n");
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(100f);
        float widest = 1f;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        intrinsicWidth = (int) Math.ceil(widest);
        intrinsicHeight = (int) Math.ceil((fm.descent - fm.ascent) * lines.length);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    /**
     * Spaces needed before the shortest line to centre it under the longest one (0 for one line).
     */
    public int getSpaceCountForCenter() {
        if (lines.length < 2) return 0;
        int max = 0, min = Integer.MAX_VALUE;
        for (String line : lines) {
            int len = line.codePointCount(0, line.length());
            max = Math.max(max, len);
            min = Math.min(min, len);
        }
        return (max - min) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || lines.length == 0) return;
        // Size the text so the widest line fits the width and all lines fit the height.
        paint.setTextSize(100f);
        float widest = 1f;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float scale = Math.min(bounds.width() / widest, bounds.height() / (lineHeight * lines.length));
        paint.setTextSize(100f * scale);
        fm = paint.getFontMetrics();
        lineHeight = fm.descent - fm.ascent;
        float top = bounds.exactCenterY() - lineHeight * lines.length / 2f - fm.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], bounds.exactCenterX(), top + i * lineHeight, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
