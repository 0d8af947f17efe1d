/*
 * A custom view that collects finger strokes through HWTouchHandler and draws them as ink into an
 * offscreen buffer, which onDraw copies to the screen. Each touch event goes to the handler first
 * and then adds one line segment from (lastX, lastY) to the buffer, so those two fields carry the
 * pen position from one event to the next. The buffer is created lazily and rebuilt from the
 * handler's stored strokes whenever the view size changes or strokes are undone, reset or dropped
 * on a language change. Recognition callbacks from the handler are passed on to an
 * OnViewResultListener.
 */
package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvolor.talkingtranslator.ColorResources;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.handwriting.HWPoint;
import com.alvolor.talkingtranslator.handwriting.HWStroke;
import com.alvolor.talkingtranslator.handwriting.HWStrokeList;
import com.alvolor.talkingtranslator.handwriting.HWTouchHandler;
import com.alvolor.talkingtranslator.util.OffscreenBuffer;

import java.util.ArrayList;

public class HandWriteView extends View implements HWTouchHandler.HandWrittingAreaCallback {

    public final int stateIdle = 0;
    public final int stateWriting = 1;
    public final int stateDone = 2;

    public OnViewResultListener resultListener;
    public HWTouchHandler touchHandler;
    public String language;

    /**
     * Holds all ink drawn so far; onDraw only copies it, so every stroke must be drawn into this
     * buffer to appear on screen.
     */
    public OffscreenBuffer canvasBuffer;
    /**
     * End point of the last drawn segment. ACTION_DOWN sets it and drawSegment advances it, so
     * consecutive moves join up.
     */
    public float lastX;
    public float lastY;

    /**
     * Reused by getHandwrittingAreaRect so that each call does not allocate a new Rect.
     */
    public Rect areaRect;

    public int mode = stateIdle;
    public Context context;

    public boolean drawing = false;

    public HandWriteView(Context context) {
        super(context);
        this.context = context;
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Creates the buffer on first use and configures its round-capped stroke paint from resources,
     * or resizes it when the view size changes. The paint is set up only at creation. In both
     * cases the stored strokes are then replayed into the buffer.
     */
    public final void ensureBuffer() {
        final int w = getWidth();
        final int h = getHeight();

        if (canvasBuffer == null || canvasBuffer.width() != w || canvasBuffer.height() != h) {
            if (canvasBuffer == null) {
                canvasBuffer = new OffscreenBuffer(w, h);

                Paint paint = canvasBuffer.getPaint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(context.getResources().getDimension(DimensionResources.handwriting_stroke_width));
                paint.setColor(ContextCompat.getColor(context, ColorResources.handwriting_color));
            } else {
                canvasBuffer.resize(w, h);
            }

            redrawStrokes();
        }
    }

    /**
     * Draws a straight line from the previous point and makes the new point the next start. For
     * example, with the pen at (10,10), a call with (14,13) draws that one segment and leaves
     * lastX at 14 and lastY at 13.
     */
    public final void drawSegment(float fx, float fy, boolean pressed) {
        ensureBuffer();

        Canvas canvas = canvasBuffer.getCanvas();
        Paint paint = canvasBuffer.getPaint();

        canvas.drawLine(lastX, lastY, fx, fy, paint);

        lastX = fx;
        lastY = fy;
    }

    /**
     * Replays every stroke from the handler as lines between consecutive points; a stroke with one
     * point draws nothing. An exception inside a stroke is swallowed, which skips only the rest of
     * that stroke.
     */
    public final void redrawStrokes() {
        if (canvasBuffer == null) return;

        // Clearing comes before the handler checks, so with no handler or no strokes the buffer
        // ends up empty.
        canvasBuffer.clear();

        if (touchHandler == null) return;

        HWStrokeList strokes = touchHandler.getStrokes();
        if (strokes == null || strokes.size() < 1) return;

        int count = strokes.size();

        Paint paint = canvasBuffer.getPaint();
        Canvas canvas = canvasBuffer.getCanvas();

        for (int i = 0; i < count; ++i) {
            try {
                HWStroke stroke = strokes.get(i);
                int ptCount = stroke.size();
                HWPoint prev = stroke.get(0);

                for (int j = 1; j < ptCount; ++j) {
                    HWPoint pt = stroke.get(j);

                    canvas.drawLine(prev.x, prev.y, pt.x, pt.y, paint);
                    prev = pt;
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * postInvalidate can be called from any thread, unlike invalidate.
     */
    public final void refresh() {
        redrawStrokes();
        postInvalidate();
    }

    /**
     * Reports the whole view, in its own coordinates, as the writing area.
     */
    @Override
    public Rect getHandwrittingAreaRect() {
        if (areaRect == null) {
            areaRect = new Rect();
        }

        areaRect.set(0, 0, getWidth(), getHeight());
        return areaRect;
    }

    @Override
    public String getHansWrittingLanguage() {
        // Falls back to "en" when no language has been set.
        return language == null ? "en" : language;
    }

    @Override
    public String getStringAftgerCursor(int nLen) {
        return null;
    }

    @Override
    public String getStringBeforeCursor(int nLen) {
        return null;
    }

    /**
     * Returns what clone() gives for the handler's list, or null when the handler has not been
     * created yet (no touch so far) or the call throws.
     */
    public HWStrokeList getStrokes() {
        try {
            return (HWStrokeList) touchHandler.getStrokes().clone();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        ensureBuffer();
        canvasBuffer.draw(canvas);
    }

    @Override
    public void onHandwriteRequestString() {
        if (resultListener != null) resultListener.onDataChanged();
    }

    @Override
    public void onHandwriteResult(ArrayList<String> chars) {
        if (resultListener != null) resultListener.onViewResult(chars);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The handler is created on the first touch, so removeLastStroke and reset do nothing to
        // it before then.
        if (touchHandler == null) {
            touchHandler = new HWTouchHandler(this);
        }

        final float fx = event.getX();
        final float fy = event.getY();

        // The handler records the event before any ink is drawn, so later redraws that replay its
        // strokes include this point.
        touchHandler.onTouchEnvet(event);

        ensureBuffer();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (resultListener != null) {
                    resultListener.onViewChanged(OnViewResultListener.EVENT_TOUCH);
                }
                // DOWN draws nothing and only moves the pen start, so the first MOVE segment
                // begins at the touch point rather than at the end of the previous stroke.
                lastX = fx;
                lastY = fy;
                break;
            case MotionEvent.ACTION_MOVE:
                drawSegment(fx, fy, true);
                break;
            case MotionEvent.ACTION_UP:
                drawSegment(fx, fy, false);
                break;
        }

        // Plain invalidate is enough here because touch events arrive on the UI thread.
        invalidate();

        return true;
    }

    /**
     * Undoes the last stroke in the handler, reports EVENT_NO_DATA when none remain, and redraws
     * what is left. Returns the handler's result, or false if no touch has happened yet.
     */
    public boolean removeLastStroke() {
        if (touchHandler == null) return false;

        boolean ret = touchHandler.removeLastStroke();

        int count = touchHandler.getStrokes().size();

        if (count == 0) {
            if (resultListener != null) {
                resultListener.onViewChanged(OnViewResultListener.EVENT_NO_DATA);
            }
        }

        refresh();

        return ret;
    }

    /**
     * The listener is told first; then the strokes and the buffer are cleared.
     */
    public void reset() {
        if (resultListener != null) {
            resultListener.onViewChanged(OnViewResultListener.EVENT_NO_DATA);
        }

        if (touchHandler != null) {
            touchHandler.reset();
        }

        refresh();
    }

    /**
     * Clears the current strokes and the buffer as well as storing the new language.
     */
    public void setLanguage(String language) {
        this.language = language;
        if (touchHandler != null) touchHandler.reset();
        refresh();
    }

    public void setOnViewResultListener(OnViewResultListener listener) {
        resultListener = listener;
    }

    /**
     * onViewChanged gets EVENT_TOUCH on each touch-down, and EVENT_NO_DATA on reset or when undo
     * removes the last stroke. onViewResult passes on recognised candidates, and onDataChanged
     * passes on the handler's request for text.
     */
    public interface OnViewResultListener {
        int EVENT_TOUCH = 0;
        int EVENT_NO_DATA = 1;

        void onViewChanged(int event);

        void onViewResult(ArrayList<String> result);

        void onDataChanged();
    }
}
