/*
 * Turns touches into handwriting strokes and shows them as chalk-textured lines. Each touch event
 * goes first to an HWTouchHandler, created on the first touch, which records the strokes. The view
 * then draws the newest segment straight into an off-screen DrawBuffer. The buffer is cleared and
 * repainted from the handler's recorded strokes when its size changes, and after strokes are
 * removed, reset or the language changes. The handler calls back for the drawing area, the
 * language and the editor text around the cursor (through ImeCommon.mIme's input connection), and
 * its result callbacks reach the single listener only as onDataChanged.
 */
package com.obdevan.keyboard.keyboard.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

import com.alvolor.talkingtranslator.handwriting.HWPoint;
import com.alvolor.talkingtranslator.handwriting.HWStroke;
import com.alvolor.talkingtranslator.handwriting.HWStrokeList;
import com.alvolor.talkingtranslator.handwriting.HWTouchHandler;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.util.DrawBuffer;
import com.obdevan.keyboard.util.ResourceLoader;

public class HandWriteView extends View implements HWTouchHandler.HandWrittingAreaCallback {

    public final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public final int ACTION_UP = MotionEvent.ACTION_UP;
    public final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

    public interface OnViewResultListener {
        public void onDataChanged();
    }

    public OnViewResultListener resultListener = null;
    public String language = null;
    public Context context;
    public DrawBuffer buffer;

    /**
     * End point of the last drawn segment: set on ACTION_DOWN and moved forward by drawLineTo, so
     * each move draws from the previous touch position.
     */
    public float lastX;
    public float lastY;
    public HWTouchHandler touchHandler;
    public int mode = 0;
    public Rect handwrittingRect;

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds the buffer lazily and keeps it matched to the view size; the paint is set up only
     * when the buffer is created, so a resize keeps the same stroke width, color and shader.
     */
    public final void ensureBuffer() {
        ResourceLoader resLoader = ResourceLoader.createInstance(getContext());
        int width = getWidth();
        int height = getHeight();
        if (buffer == null || buffer.width() != width || buffer.height() != height) {
            if (buffer == null) {
                buffer = new DrawBuffer(width, height);
                Paint paint = buffer.getPaint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(10);
                paint.setColor(0xFFFFFF00);

                // The shader tiles the chalk bitmap in both directions, so drawn lines take their
                // pixels from the texture.
                Bitmap b = ((BitmapDrawable) getContext().getResources().getDrawable(resLoader.drawable.get("libkbd_chalk_texture"))).getBitmap();
                BitmapShader shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setShader(shader);
            } else {
                buffer.resize(width, height);
            }
            // After creation or resize the buffer is repainted from the handler's strokes, so
            // lines drawn before a size change are not lost.
            redrawStrokes();
        }
    }

    /**
     * Draws only into the buffer and does not invalidate; onTouchEvent invalidates after calling
     * it.
     */
    public final void drawLineTo(float toX, float toY, boolean addLineBetweenPrev) {
        ensureBuffer();
        Canvas canvas = buffer.getCanvas();
        Paint paint = buffer.getPaint();
        paint.setStrokeWidth(10);
        canvas.drawLine(lastX, lastY, toX, toY, paint);
        lastX = toX;
        lastY = toY;
    }

    /**
     * Clears the buffer, then replays every recorded stroke as lines between consecutive points,
     * so a stroke with one point draws nothing. Without a handler or strokes the buffer is just
     * left empty.
     */
    public final void redrawStrokes() {
        if (buffer == null) {
            return;
        }
        buffer.clear();

        if (touchHandler == null) {
            return;
        }

        HWStrokeList list = touchHandler.getStrokes();
        if (list == null || list.size() < 1) {
            return;
        }

        int len = list.size();

        Paint paint = buffer.getPaint();
        paint.setStrokeWidth(10);

        Canvas canvas = buffer.getCanvas();

        for (int i = 0; i < len; i++) {

            try {
                HWStroke stroke = list.get(i);

                int strokeLen = stroke.size();
                HWPoint prev = stroke.get(0);

                for (int j = 1; j < strokeLen; j++) {
                    HWPoint pt = stroke.get(j);

                    canvas.drawLine(prev.x, prev.y, pt.x, pt.y, paint);
                    prev = pt;
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public final void refreshView() {
        redrawStrokes();
        postInvalidate();
    }


    /**
     * One Rect is reused and reset to the current view size on each call, so every caller gets the
     * same instance.
     */
    @Override
    public Rect getHandwrittingAreaRect() {
        if (handwrittingRect == null) {
            handwrittingRect = new Rect();
        }

        handwrittingRect.set(0, 0, getWidth(), getHeight());
        return handwrittingRect;
    }


    /**
     * Counts through the cloned list; with no handler getStrokes returns null, the size call
     * throws, and the result is 0.
     */
    public int getStrokeCount() {
        try {
            return getStrokes().size();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Hands out a clone of the handler's stroke list rather than the handler's own list; returns
     * null when there is no handler yet or the clone fails.
     */
    public HWStrokeList getStrokes() {
        try {
            return (HWStrokeList) touchHandler.getStrokes().clone();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Frees the buffer; if the view is drawn again, ensureBuffer recreates it and repaints the
     * strokes.
     */
    @Override
    public void onDetachedFromWindow() {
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

    /**
     * The candidate list is not passed on; the listener is only told that data changed.
     */
    @Override
    public void onHandwriteResult(ArrayList<String> candidates) {
        if (resultListener != null) {
            resultListener.onDataChanged();
        }
    }

    /** The editor's text before the cursor, which the recognizer takes as context. */
    @Override
    public String getStringBeforeCursor(int textCount) {
        InputConnection ic = ImeCommon.mIme == null ? null : ImeCommon.mIme.getCurrentInputConnection();
        CharSequence text = ic == null ? null : ic.getTextBeforeCursor(textCount, 0);
        return text == null ? "" : text.toString();
    }

    /**
     * Mirrors getStringBeforeCursor: returns an empty string when there is no IME, no input
     * connection or no text.
     */
    @Override
    public String getStringAftgerCursor(int textCount) {
        InputConnection ic = ImeCommon.mIme == null ? null : ImeCommon.mIme.getCurrentInputConnection();
        CharSequence text = ic == null ? null : ic.getTextAfterCursor(textCount, 0);
        return text == null ? "" : text.toString();
    }

    @Override
    public String getHansWrittingLanguage() {
        return language;
    }

    @Override
    public void onHandwriteRequestString() {
        if (resultListener != null) {
            resultListener.onDataChanged();
        }
    }

    /**
     * Returning true keeps this view receiving the rest of the gesture. Example: DOWN at (10,20)
     * only sets the last point, then MOVE to (15,25) draws the segment (10,20)-(15,25) and makes
     * (15,25) the new start.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler == null) {
            touchHandler = new HWTouchHandler(this);
        }
        float x = event.getX();
        float y = event.getY();

        // The handler records the point before ensureBuffer runs, so a rebuilt buffer already
        // includes it.
        touchHandler.onTouchEnvet(event);

        ensureBuffer();

        // getAction is not masked, so multi-touch pointer actions match no case: they still reach
        // the handler, but nothing is drawn for them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                drawLineTo(x, y, true);
                break;
            case MotionEvent.ACTION_UP:
                drawLineTo(x, y, false);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Returns the handler's result, or false without touching the display when nothing has been
     * drawn yet.
     */
    public boolean removeLastStroke() {
        if (touchHandler == null) {
            return false;
        }
        boolean success = touchHandler.removeLastStroke();
        refreshView();
        return success;
    }

    public void reset() {
        if (touchHandler != null) {
            touchHandler.reset();
        }
        refreshView();
    }

    /**
     * Clears recorded strokes and the drawing as well as changing the language.
     */
    public void setLanguage(String language) {
        this.language = language;
        if (touchHandler != null) {
            touchHandler.reset();
        }
        refreshView();
    }

    public void setOnViewResultListener(OnViewResultListener listener) {
        this.resultListener = listener;
    }
}
