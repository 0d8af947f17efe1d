/*
 * A freehand drawing surface built on the sticker view. Touch strokes are painted into an
 * offscreen ARGB bitmap, which dispatchDraw paints over a solid background color and beneath the
 * stickers. Each touch point becomes a HandDrawingData record, and drawData routes it by mode to
 * path, stamp or brush-bitmap rendering; lastPoint and lastMode carry state between successive
 * points. Finishing a stroke or changing the background pushes a full bitmap copy plus the
 * background color onto the undo stack, and undo/redo shuffle these snapshots between the stacks
 * before redrawCanvas restores the newest one. The canvas and bitmap exist only after the first
 * layout with a positive size.
 */
package com.obdevan.keyboard.keyboard.view.handdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.view.handdraw.sticker.Sticker;
import com.obdevan.keyboard.keyboard.view.handdraw.sticker.StickerView;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

public class HandDrawingView extends StickerView {
    /**
     * Spread evenly along a 25-pixel repeating gradient for mode 4 strokes.
     */
    public static final int[] gradientColors = {
            0xFFFF0000, 0xFFFFA500, 0xFFFFFF00, 0xFF008000,
            0xFFADD8E6, 0xFF0000FF, 0xFF800080
    };

    /**
     * Tints applied to the undo/redo icons; the disabled value is black at alpha 0x66 (102 of 255,
     * about 40% opacity).
     */
    public static int enabledColor = 0xFF000000;
    public static int disabledColor = 0x66000000;

    public static int defaultBackground = Color.WHITE;

    public ResourceLoader resourceLoader;

    /**
     * Holds the current stroke's segments. It is reset at the start and end of a stroke, and in
     * mode 1 before every segment.
     */
    public Path path;
    // Need to be global to be able to draw
    public Canvas canvas;
    // Global Bitmap so we retain it
    public Bitmap canvasBitmap;
    public Paint paint;

    /**
     * Holds the record last passed to setHandDrawingMode with redraw false.
     */
    public HandDrawingData currentData;

    public HandDrawingListener listener;

    /**
     * Decoded once in init, then replaced by a resized copy on every stamp segment.
     */
    public Bitmap stampBitmap;
    public Bitmap brushBitmap;
    /**
     * Together with brushRes, copied into every point record built by createDrawingData.
     */
    public int brushWidth;
    public int brushRes;

    /**
     * A scratch rectangle reused by drawBrushBitmap to decide whether a new dab is too close to
     * the previous one.
     */
    public RectF dirtyRect = new RectF();

    /**
     * Mode 0 is a plain line, 1 a glowing line, 2 stamps, 3 a brush bitmap and 4 a rainbow
     * gradient; any other value draws nothing.
     */
    public int drawMode = 0;
    /**
     * Holds the mode of the last drawn point. finishStroke sets it to -1, so the first point of
     * the next stroke takes the non-joining branches.
     */
    public int lastMode = -1;

    /**
     * The previous point of the current stroke. Renderers connect the new point to it, and
     * drawBrushBitmap leaves it unchanged when a dab is skipped.
     */
    public PointF lastPoint = null;

    @ColorInt
    public int backgroundColor = defaultBackground;
    public int brushColor = Color.BLACK;

    /**
     * Stack of undo items
     */
    public List<HandDrawingData> undoStack = new ArrayList<>();
    /**
     * Stack of reapply items
     */
    public List<HandDrawingData> redoStack = new ArrayList<>();

    public ImageView undoView;
    public ImageView redoView;

    public HandDrawingView(Context context) {
        this(context, null);
    }

    public HandDrawingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandDrawingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        resourceLoader = ResourceLoader.createInstance(getContext());
        // The brush drawable is looked up by resource name through ResourceLoader.
        stampBitmap = BitmapFactory.decodeResource(getContext().getResources(), resourceLoader.drawable.get("libkbd_handdraw_brush_pur_pen"));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();

        // Passing true avoids pushing an undo snapshot, which would copy canvasBitmap before any
        // layout has created it.
        setBackgroundColor(defaultBackground, true);
        setOnStickerOperationListener(new OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                HandDrawingListener handDrawingListener = listener;
                if (handDrawingListener != null) {
                    handDrawingListener.onNotEmpty();
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // sticker를 제거 했을때 비어있는지 체크. 비어있다면 listener를 찾아 empty 이벤트를 보냄
                if (isEmpty()) {
                    HandDrawingListener handDrawingListener = listener;
                    if (handDrawingListener != null) {
                        handDrawingListener.onEmpty();
                    }
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }
        });
    }

    /**
     * Captures the current mode, color, brush and width together with the point, so each record
     * describes how that one point is drawn.
     */
    public final HandDrawingData createDrawingData(float x, float y) {
        HandDrawingData drawingData = HandDrawingData.Builder.aHandDrawingData()
                .withPointF(new PointF(x, y))
                .withMode(drawMode)
                .withColorInt(brushColor)
                .withBrushRes(brushRes)
                .withBrushWidth(brushWidth)
                .withAction("ACTION_DRAWING_PATH")
                .build();
        return drawingData;
    }

    /**
     * Copies the bitmap so later strokes cannot change the stored snapshot. Here colorInt carries
     * the background color, not the brush color. canvasBitmap must already exist.
     */
    public final HandDrawingData createActionData(String action) {
        HandDrawingData drawingData = HandDrawingData.Builder.aHandDrawingData()
                .withAction(action)
                .withBitmap(canvasBitmap.copy(canvasBitmap.getConfig(), canvasBitmap.isMutable()))
                .withColorInt(backgroundColor)
                .build();
        return drawingData;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Order matters: background first, then the stroke bitmap, then the children via super, so
        // stickers appear above strokes.
        canvas.drawColor(backgroundColor);
        // Draw the background bitmap
        canvas.drawBitmap(canvasBitmap, 0, 0, paint);
        super.dispatchDraw(canvas);
    }

    /**
     * Called when you need to resize the canvas region
     */
    public final void resizeCanvas(int w, int h) {
        // Check if we can reuse the bitmap
        if (canvasBitmap != null && canvasBitmap.getWidth() == w && canvasBitmap.getHeight() == h) {
            return;
        }

        // Check if there is a bitmap to restore
        Bitmap bitmap = canvasBitmap;

        // Create the new bitmap and set it on the canvas
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (canvas == null) {
            canvas = new Canvas(canvasBitmap);
        } else {
            canvas.setBitmap(canvasBitmap);
        }

        // If there is an old bitmap
        if (bitmap != null) {
            // Draw the bitmap
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // Deallocate
            bitmap.recycle();
        }
    }

    /**
     * Called when you need to resize the canvas region
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resizing runs only when bounds changed and both dimensions are positive, since a
        // zero-sized ARGB bitmap cannot be created.
        if (changed) {
            // Get the new size
            int w = right - left;
            int h = bottom - top;
            // Ensure we have a size
            if (w > 0 && h > 0) {
                resizeCanvas(w, h);
                updateRedoButton();
                updateUndoButton();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The sticker view gets the event first; drawing happens only when it does not consume it.
        // Returning true keeps the rest of the gesture coming here. Actions other than down, move
        // and up, including cancel, push no undo snapshot.
        if (!super.onTouchEvent(event)) {
            float x = event.getX();
            float y = event.getY();

            // Perform the correct action based on the mode
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    finishStroke();
                    invalidate();
                    break;
            }
        }
        return true;
    }

    /**
     * Modes 0, 1 and 4 share drawPath. Any exception is printed and swallowed, which leaves
     * lastMode and lastPoint as they were before the failed point.
     */
    public final void drawData(HandDrawingData drawingData) {
        try {
            switch (drawingData.mode) {
                case 1:
                case 0:
                    drawPath(drawingData);
                    break;

                case 2:
                    drawStamps(drawingData);
                    break;

                case 3:
                    drawBrushBitmap(drawingData);
                    break;

                case 4:
                    drawPath(drawingData);
                    break;
            }
            lastMode = drawMode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Smooths the line with a quadratic curve whose control point is the previous point and whose
     * end is the midpoint. For a last point of (0,0) and a new point of (10,20), that is
     * quadTo(0,0, 5,10). Modes 0 and 4 redraw the whole accumulated path at every point, while
     * mode 1 redraws only the newest segment.
     */
    public final void drawPath(HandDrawingData drawingData) {
        PointF point = drawingData.pointF;

        if (lastPoint != null && lastMode == drawMode) {
            if (drawMode == 1) {
                path.reset();
                path.moveTo(lastPoint.x, lastPoint.y);
                PointF p = midPoint(lastPoint, point);
                path.quadTo(lastPoint.x, lastPoint.y, p.x, p.y);
                path.lineTo(point.x, point.y);
            } else {
                PointF p = midPoint(lastPoint, point);
                path.quadTo(lastPoint.x, lastPoint.y, p.x, p.y);
            }
        } else {
            // On the first point of a stroke, this joins the point to the moveTo issued by
            // startStroke at the same spot.
            path.lineTo(point.x, point.y);
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        p.setColor(drawingData.colorInt);
        p.setStyle(Paint.Style.STROKE);
        switch (drawMode) {
            case 1: {
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setStrokeWidth(drawingData.brushWidth);
                // The glow radius exceeds the stroke width by 2; a width of 10 gives a blur radius
                // of 12 in the brush color.
                p.setShadowLayer(drawingData.brushWidth + 2, 0, 0, drawingData.colorInt);
                break;
            }
            case 0: {
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setStrokeWidth(drawingData.brushWidth);
                break;
            }

            case 4: {
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setStrokeWidth(drawingData.brushWidth);
                LinearGradient testGradient = new LinearGradient(0, 0, 0, 25, gradientColors, null, Shader.TileMode.REPEAT);

                Matrix matrix = new Matrix();
                // Rotating the vertical 0..25 gradient by 270 degrees maps its axis onto x, so the
                // color bands repeat every 25 pixels horizontally.
                matrix.setRotate(270);
                testGradient.setLocalMatrix(matrix);
                p.setShader(testGradient);
                break;
            }
        }

        Canvas canvas = this.canvas;
        canvas.drawPath(path, p);

        lastPoint = point;
    }

    /**
     * The dab is centered on the point using the bitmap's actual size after the
     * GraphicsUtil.getResizedBitmap call, which receives brushWidth for both dimensions.
     */
    public final void drawBrushBitmap(HandDrawingData drawingData) {
        brushBitmap = GraphicsUtil.getResizedBitmap(brushBitmap, drawingData.brushWidth, drawingData.brushWidth);
        float left = drawingData.pointF.x - (brushBitmap.getWidth() / 2f);
        float top = drawingData.pointF.y - (brushBitmap.getHeight() / 2f);

        if (lastPoint != null && lastMode == drawMode) {
            int halfWidth = (int) (brushBitmap.getWidth() / 2f);
            int halfHeight = (int) (brushBitmap.getHeight() / 2f);

            final float lastLeft = lastPoint.x - (brushBitmap.getWidth() / 2f);
            final float lastTop = lastPoint.y - (brushBitmap.getHeight() / 2f);

            // Tested against the new dab's top-left corner, this rectangle skips any point lying
            // within one bitmap width and height of lastPoint on both axes. With a width of 20, a
            // last point of (100,100) and a new point of (115,90): corner (105,80), rect x 70..110
            // and y 70..110, so the dab is skipped.
            dirtyRect.top = (lastTop - (brushBitmap.getHeight() / 2f)) - (float) halfHeight;
            dirtyRect.bottom = lastTop + (brushBitmap.getHeight() / 2f) + (float) halfHeight;
            dirtyRect.left = (lastLeft - (brushBitmap.getWidth() / 2f)) - (float) halfWidth;
            dirtyRect.right = lastLeft + (brushBitmap.getWidth() / 2f) + (float) halfWidth;

            if (dirtyRect.contains(left, top)) {
                return;
            }
        }

        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC_IN tints the brush with the chosen color while keeping the bitmap's own alpha as its
        // shape.
        p.setColorFilter(new PorterDuffColorFilter(drawingData.colorInt, PorterDuff.Mode.SRC_IN));
        Canvas canvas = this.canvas;
        canvas.drawBitmap(brushBitmap, left, top, p);

        lastPoint = drawingData.pointF;
    }

    public final void drawStamps(HandDrawingData drawingData) {
        // The first point of a stroke draws nothing here; drawData still records lastMode, so the
        // second point begins stamping.
        if (lastPoint == null || lastMode != drawMode) {
            return;
        }

        float d = distance(lastPoint, drawingData.pointF);
        float angle = angleBetween(lastPoint, drawingData.pointF);
        stampBitmap = GraphicsUtil.getResizedBitmap(stampBitmap, drawingData.brushWidth, drawingData.brushWidth);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(drawingData.colorInt, PorterDuff.Mode.SRC_IN));

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Stamps are laid one pixel apart from lastPoint toward the new point, each placed by its
        // top-left corner. For (0,0) to (3,4), d is 5, and stamps fall at i = 0..4: (0,0),
        // (0.6,0.8) … (2.4,3.2). Equal points draw no stamps.
        for (int i = 0; i < d; i++) {
            float x = lastPoint.x + (float) (Math.sin(angle) * i);
            float y = lastPoint.y + (float) (Math.cos(angle) * i);

            Canvas canvas = this.canvas;
            canvas.drawBitmap(stampBitmap, x, y, paint);
        }

        lastPoint = drawingData.pointF;
    }

    public void setHandDrawingMode(HandDrawingData mode) {
        setHandDrawingMode(mode, false);
    }

    /**
     * With redraw true, the mode is applied without replacing currentData. Only mode 3 reloads the
     * brush: the old bitmap is recycled before the new resource id is decoded, and brushRes is
     * updated only in that case.
     */
    public void setHandDrawingMode(HandDrawingData mode, boolean redraw) {
        if (mode != null) {
            this.drawMode = mode.mode;
            if (!redraw) {
                currentData = mode;
            }

            if (this.drawMode == 3) {
                if (this.brushBitmap != null) {
                    this.brushBitmap.recycle();
                    this.brushBitmap = null;
                }
                this.brushRes = mode.brushRes;
                brushBitmap = BitmapFactory.decodeResource(getContext().getResources(), mode.brushRes);
            }
        }
    }

    /**
     * Returns whether undo is available, and also notifies onEmpty when isEmpty holds.
     */
    public final boolean updateUndoButton() {
        boolean enabled = !undoStack.isEmpty();
        if (undoView != null) {
            undoView.setColorFilter(enabled ? enabledColor : disabledColor, android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // onEmpty fires only when the undo stack is empty and no stickers remain.
        if (isEmpty()) {
            if (listener != null) {
                listener.onEmpty();
            }
        }
        return enabled;
    }

    public final boolean updateRedoButton() {
        boolean enabled = !redoStack.isEmpty();
        if (redoView != null) {
            redoView.setColorFilter(enabled ? enabledColor : disabledColor, android.graphics.PorterDuff.Mode.SRC_IN);
        }
        return enabled;
    }

    /**
     * Undo has already moved the newest snapshot off the stack, so the remaining top holds the
     * state before the undone action. It restores both the background color and the bitmap; an
     * empty stack leaves a blank canvas on the default background.
     */
    public final void redrawCanvas() {
        clearCanvas();

        if (undoStack.size() > 0) {
            HandDrawingData data = undoStack.get(undoStack.size() - 1);
            backgroundColor = data.colorInt;
            canvas.drawBitmap(data.bitmap, 0, 0, paint);
        }
        invalidate();
    }

    /**
     * Erases the old bitmap, then allocates a fresh one of the same size and points the canvas at
     * it, so canvasBitmap no longer refers to the old object.
     */
    public final void clearCanvas() {
        // Clear the canvas
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        backgroundColor = defaultBackground;
        // Create a new bitmap with the same dimensions
        canvasBitmap = Bitmap.createBitmap(canvasBitmap.getWidth(),
                canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Set my canvas to have the new bitmap as its backing
        canvas.setBitmap(canvasBitmap);
    }

    public final void startStroke(float x, float y) {
        // Reset the path so it doesn't get drawn again.
        path.reset();
        // Starting a new stroke discards the redo history.
        redoStack.clear();
        // With an empty undo stack and no stickers this also fires onEmpty, even at the start of the first stroke.
        updateUndoButton();

        path.moveTo(x, y);
        lastPoint = new PointF(x, y);
        drawData(createDrawingData(x, y));
    }

    public final void continueStroke(float x, float y) {
        drawData(createDrawingData(x, y));
    }

    /**
     * The snapshot includes the stroke just finished, so undoing it restores the previous
     * snapshot.
     */
    public final void finishStroke() {
        // Add to the undo items
        undoStack.add(createActionData("ACTION_DRAWING_PATH"));

        lastMode = -1;
        path.reset();

        updateUndoButton();
        if (listener != null) {
            listener.onNotEmpty();
        }
    }

    /**
     * Moves the newest entry between the stacks and redraws. An empty source does nothing and
     * skips the redraw.
     */
    public final void moveLastItem(List<HandDrawingData> from, List<HandDrawingData> to) {
        try {
            if (from.size() > 0) {
                int pos = from.size() - 1;
                to.add(from.get(pos));
                from.remove(pos);
                redrawCanvas();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes stickers and both histories. The canvas is then empty, so updateUndoButton reports
     * onEmpty to any listener.
     */
    public void clear() {
        super.removeAllStickers();

        undoStack.clear();
        redoStack.clear();

        clearCanvas();
        path.reset();

        updateRedoButton();
        updateUndoButton();

        invalidate();
    }

    public void undo() {
        moveLastItem(undoStack, redoStack);
        updateUndoButton();
        updateRedoButton();
    }

    public void redo() {
        moveLastItem(redoStack, undoStack);
        updateUndoButton();
        updateRedoButton();

        // Stickers can still remain after a redo, so emptiness is checked rather than assumed.
        if (!isEmpty()) {
            if (listener != null) {
                listener.onNotEmpty();
            }
        }
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color, false);
    }

    /**
     * A non-init change pushes a snapshot carrying the new color, so undo goes back through
     * redrawCanvas to the previous color. This path needs canvasBitmap to exist.
     */
    public void setBackgroundColor(@ColorInt int color, boolean init) {
        backgroundColor = color;
        invalidate();
        if (!init) {
            undoStack.add(createActionData("ACTION_BACKGROUND_COLOR"));
            updateUndoButton();
        }
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(@ColorInt int color) {
        brushColor = color;
    }

    public void setBrushWidth(int mBrushWidth) {
        brushWidth = mBrushWidth;
    }

    public void setRedo(ImageView iv_hand_draw_redo) {
        redoView = iv_hand_draw_redo;
    }

    public void setUndo(ImageView iv_hand_draw_undo) {
        undoView = iv_hand_draw_undo;
    }

    public void setHandDrawingListener(HandDrawingListener mHandDrawingListener) {
        listener = mHandDrawingListener;
    }

    /**
     * For (0,0) and (10,20), this returns (5,10).
     */
    public final PointF midPoint(PointF startPoint, PointF endPoint) {
        return new PointF(startPoint.x + (endPoint.x - startPoint.x) / 2, startPoint.y + (endPoint.y - startPoint.y) / 2);
    }

    public final float distance(PointF one, PointF two) {
        return (float) Math.sqrt(Math.pow(two.x - one.x, 2) + Math.pow(two.y - one.y, 2));
    }

    /**
     * The arguments are (dx, dy) rather than the usual (dy, dx), so the angle is measured from the
     * y axis. This matches drawStamps, which takes x from sin and y from cos.
     */
    public final float angleBetween(PointF p1, PointF p2) {
        return (float) Math.atan2(p2.x - p1.x, p2.y - p1.y);
    }

    /**
     * Strokes count through the undo stack, so a background color change alone also makes the view
     * non-empty.
     */
    public boolean isEmpty() {
        return isNoneSticker() && undoStack.isEmpty();
    }

    /**
     * Receives notice when the drawing changes between empty and non-empty.
     */
    public interface HandDrawingListener {
        void onNotEmpty();

        void onEmpty();
    }
}
