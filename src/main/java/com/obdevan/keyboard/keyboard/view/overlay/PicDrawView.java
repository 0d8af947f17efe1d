/*
 * Provides a freehand drawing surface that paints touch strokes onto an off-screen DrawBuffer and
 * shows that buffer in onDraw. Each stroke is stored in strokes as a TOP marker, added on
 * ACTION_DOWN, followed by one line segment for each move or up event. The buffer is created
 * lazily and rebuilt when the view size changes or after detaching. Each rebuild fills the buffer
 * with white and replays the stored segments. Undo removes the last stroke and replays the rest,
 * and getImage returns the buffer's current bitmap.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdevan.keyboard.util.DrawBuffer;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;

public class PicDrawView extends View {
    /**
     * pencilWeight indexes this table: 0, 1 and 2 give 5, 10 and 15 pixels.
     */
    public static final float[] strokeWidths = new float[]{ 5.f, 10.f, 15.f };

    public int pencilWeight = 1, pencilColor = Color.BLACK;
    public float lastX, lastY;
    public DrawBuffer buffer;
    /**
     * Holds DrawAction entries in drawing order; it is the only record used to rebuild the
     * picture, so it outlives the buffer.
     */
    public ArrayList strokes = new ArrayList();

    public PicDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        // The strokes list is kept, so after the view is attached again the next draw or touch
        // creates a new buffer and replays the drawing.
        if (buffer != null) {
            buffer.release();
            buffer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ensureBuffer();
        buffer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX(), y = event.getY();

        // Ensures the buffer exists before drawTo writes into it, even if no draw has happened
        // yet.
        ensureBuffer();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // A TOP marker marks where this stroke begins, so unDo can remove the whole stroke
                // at once.
                strokes.add(new DrawAction());
                break;
            case MotionEvent.ACTION_MOVE:
                drawTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawTo(x, y);
                break;
        }

        // Returning true for every action keeps the MOVE and UP events coming after DOWN; other
        // actions, such as cancel, only redraw.
        invalidate();
        return true;
    }

    public final void ensureBuffer() {
        final int width = getWidth(), height = getHeight();

        // A size change also replaces the content: the buffer is cleared, filled with white, then
        // rebuilt from strokes.
        if (buffer == null || buffer.width() != width || buffer.height() != height) {
            if (buffer == null) {
                buffer = new DrawBuffer(width, height);
                Paint paint = buffer.getPaint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(getStrokeWidth());
                paint.setColor(pencilColor);
                buffer.clear();

                final Canvas canvas = buffer.getCanvas();
                canvas.drawColor(Color.WHITE);
            } else {
                buffer.resize(width, height);
                buffer.clear();

                final Canvas canvas = buffer.getCanvas();
                canvas.drawColor(Color.WHITE);
            }

            redrawAll();
        }
    }

    private float getStrokeWidth() {
        try {
            return strokeWidths[pencilWeight];
        } catch (Exception e) {
            return strokeWidths[1];
        }
    }

    public final void drawTo(final float x, final float y) {
        ensureBuffer();

        final float width = getStrokeWidth();

        final Canvas canvas = buffer.getCanvas();
        final Paint paint = buffer.getPaint();

        paint.setColor(pencilColor);
        paint.setStrokeWidth(width);
        drawSegment(canvas, lastX, lastY, x, y, paint);

        // Coordinates are truncated to int when stored, so a segment drawn from 10.7 is replayed
        // from 10 after a resize or undo.
        strokes.add(new DrawAction((int) lastX, (int) lastY, (int) x, (int) y, pencilColor, width));

        // The end point becomes the start of the next segment, which keeps the stroke continuous.
        lastX = x;
        lastY = y;
    }

    public static void drawSegment(Canvas canvas, float x0, float y0, float x1, float y1, Paint paint) {
        // Round joins and caps make short consecutive segments look like one smooth line.
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    public final void redrawAll() {
        buffer.clear();
        buffer.getCanvas().drawColor(Color.WHITE);

        final int count = strokes.size();
        if (count < 1) return;

        for (int i = count - 1; i >= 0; i--) {
            final DrawAction curAction = (DrawAction) strokes.get(i);

            if (curAction.type == DrawAction.IMAGE) {
                String uri = curAction.imageUri;
                break;
            }
        }

        final Canvas canvas = buffer.getCanvas();
        final Paint paint = buffer.getPaint();
        // Entries are replayed in insertion order with the colour and width stored in each one,
        // not the current pencil settings.
        for (int i = 0; i < count; i++) {
            final DrawAction curAction = (DrawAction) strokes.get(i);

            final float width = curAction.weight;

            paint.setColor(curAction.color);
            paint.setStrokeWidth(width);
            drawSegment(canvas, curAction.x, curAction.y, curAction.x1, curAction.y1, paint);
        }
    }

    public boolean unDo() {
        final int count = strokes.size();
        if (count > 0) {
            // remove segments back to and including the marker that started the last stroke
            for (int i = count - 1; i >= 0; i--) {
                final DrawAction curAction = (DrawAction) strokes.get(i);
                strokes.remove(i);
                if (curAction.type == DrawAction.TOP) {
                    break;
                }
            }

            redrawAll();
            // postInvalidate lets unDo be called from a thread other than the UI thread.
            postInvalidate();
            return true;
        }

        // An empty history returns false and leaves the canvas untouched.
        return false;
    }

    public Bitmap getImage() {
        try {
            return buffer.getBitmap();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    public void setPencilColor(int color) {
        this.pencilColor = color;
    }

    public void setPencilWeight(int weight) {
        this.pencilWeight = weight;
    }

    public int getPencilColor() {
        return this.pencilColor;
    }

    public int getPencilWeight() {
        return this.pencilWeight;
    }

    /**
     * One history entry: a TOP marker, an image reference, or a line segment with its own colour
     * and width.
     */
    public static class DrawAction {
        public final int type;
        public int x, y, x1, y1, color;
        public float weight;
        public String imageUri;

        // TOP marks the start of a stroke
        static final int CURVE = 0, IMAGE = 1, TOP = 2;

        public DrawAction() {
            type = TOP;
        }

        public DrawAction(String imageUri) {
            type = IMAGE;
            this.imageUri = imageUri;
        }

        public DrawAction(int x, int y, int x1, int y1, int color, float weight) {
            type = CURVE;
            this.x = x;
            this.y = y;
            this.x1 = x1;
            this.y1 = y1;
            this.color = color;
            this.weight = weight;
        }
    }
}
