/*
 * Fitting happens in setupLayout, which runs when the drawable changes, when the layout changes,
 * or while setup is still not done: it computes one scale, the on-screen image rect and the image
 * matrix, then places a centered frame. Touches choose an area on down and then move or resize the
 * frame on each move, keeping it inside imageRect. Conversions between the view frame and image
 * pixels use that same scale and offset. DrawCallback hears when setup is done and when a changed
 * frame has been drawn, through the frameChanged flag that onDraw clears.
 */
package com.obdevan.keyboard.activity.view.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.obdevan.keyboard.activity.view.simplecropview.callback.DrawCallback;

/**
 * Shows an image fitted into the view with a crop frame of a fixed ratio over it. The frame is
 * moved by dragging inside it and resized (keeping the ratio) by dragging a corner. Rects come in
 * two forms: the frame in view coordinates and the "actual" crop rect in image pixels.
 */
public class CropImageView extends AppCompatImageView {

    public enum ShowMode {
        SHOW_ALWAYS,
        SHOW_ON_TOUCH,
        NOT_SHOW
    }

    /**
     * Dark translucent tint over the part of the image outside the frame.
     */
    private static final int OVERLAY_COLOR = 0xAA1C1C1C;
    private static final float MIN_FRAME_DP = 50f;
    /**
     * Half side of the square around each corner that counts as grabbing that corner.
     */
    private static final float TOUCH_PADDING_DP = 24f;

    private final float density;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();

    /**
     * Image bounds in view coordinates, padding included; the frame is kept inside them.
     */
    private RectF imageRect = new RectF();
    private RectF frameRect = new RectF();
    /**
     * View pixels per image pixel, shared by the matrix and both crop-rect conversions.
     */
    private float scale = 1f;
    /**
     * False until setupLayout succeeds; until then drawing and touches are skipped and the
     * crop-rect calls return empty or do nothing.
     */
    private boolean layoutReady = false;
    /**
     * Set whenever the frame is replaced or moved; onDraw clears it and then calls
     * DrawCallback.onDraw once.
     */
    private boolean frameChanged = false;

    /**
     * Frame ratio as width : height; only the quotient matters, so 16:9 and 32:18 give the same
     * frame.
     */
    private float ratioX = 1f;
    private float ratioY = 1f;
    private float initialFrameScale = 1f;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private float handleSize;
    private boolean animationEnabled = true;
    private DrawCallback drawCallback;

    // touch state: 0 none, 1 move, 2..5 corners left-top, right-top, left-bottom, right-bottom
    private int touchArea = 0;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        // MATRIX scale type makes the view draw with the matrix built in setupLayout rather than
        // fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        overlayPaint.setColor(OVERLAY_COLOR);
        overlayPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * density);
        guidePaint.setColor(0xBBFFFFFF);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1f * density);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handleSize = 14f * density;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Reset first so that a setup that cannot run yet (no size) leaves the view not ready, and
        // onLayout then retries.
        layoutReady = false;
        setupLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        layoutReady = false;
        setupLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Also reruns when an earlier setup returned early for lack of size or drawable.
        if (changed || !layoutReady) {
            setupLayout();
        }
    }

    private int viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Fits the image into the view and puts a centered frame of the ratio on it. */
    private void setupLayout() {
        Drawable d = getDrawable();
        int vw = viewWidth();
        int vh = viewHeight();
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        int iw = d.getIntrinsicWidth();
        int ih = d.getIntrinsicHeight();
        if (iw <= 0 || ih <= 0) {
            return;
        }
        // Fit-inside scale: a 2000x1000 image in a 1000x1000 content area gets 0.5, is drawn at
        // 1000x500 and is centered with top 250 plus the top padding.
        scale = Math.min((float) vw / iw, (float) vh / ih);
        float left = getPaddingLeft() + (vw - iw * scale) / 2f;
        float top = getPaddingTop() + (vh - ih * scale) / 2f;
        imageRect = new RectF(left, top, left + iw * scale, top + ih * scale);
        imageMatrix.reset();
        // Scale comes before translate so the offset is in view pixels, not image pixels.
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(left, top);
        setImageMatrix(imageMatrix);
        // Any earlier frame is discarded, so a new drawable or size always gets a fresh centered
        // frame.
        frameRect = calcInitialFrame();
        layoutReady = true;
        frameChanged = true;
        if (drawCallback != null) {
            drawCallback.onSetupLayout();
        }
        invalidate();
    }

    private RectF calcInitialFrame() {
        float w = imageRect.width();
        float h = imageRect.height();
        float fw = w;
        // Starts from the full image width and falls back to the full height if the ratio would
        // overflow: a 1000x500 image with ratio 1:1 first gets 1000x1000, which is too tall, so it
        // gets 500x500.
        float fh = w * ratioY / ratioX;
        if (fh > h) {
            fh = h;
            fw = h * ratioX / ratioY;
        }
        // Both sides shrink by the same factor, which keeps the ratio and the center.
        fw *= initialFrameScale;
        fh *= initialFrameScale;
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        return new RectF(cx - fw / 2f, cy - fh / 2f, cx + fw / 2f, cy + fh / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutReady) {
            return;
        }
        Path overlay = new Path();
        // The opposite windings make the frame a hole under the default winding fill rule, so only
        // the area outside the frame is tinted.
        overlay.addRect(imageRect, Path.Direction.CW);
        overlay.addRect(frameRect, Path.Direction.CCW);
        canvas.drawPath(overlay, overlayPaint);
        // In SHOW_ON_TOUCH mode the guides show only while an area is grabbed, which is why touch
        // down and up both invalidate.
        if (guideShowMode == ShowMode.SHOW_ALWAYS || (guideShowMode == ShowMode.SHOW_ON_TOUCH && touchArea != 0)) {
            float thirdW = frameRect.width() / 3f;
            float thirdH = frameRect.height() / 3f;
            // Two vertical and two horizontal lines split the frame into thirds.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(frameRect.left + thirdW * i, frameRect.top, frameRect.left + thirdW * i, frameRect.bottom, guidePaint);
                canvas.drawLine(frameRect.left, frameRect.top + thirdH * i, frameRect.right, frameRect.top + thirdH * i, guidePaint);
            }
        }
        canvas.drawRect(frameRect, framePaint);
        float r = handleSize / 2f;
        canvas.drawCircle(frameRect.left, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.top, r, handlePaint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, r, handlePaint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, r, handlePaint);
        // Cleared before the callback so that one frame change gives one call.
        if (frameChanged) {
            frameChanged = false;
            if (drawCallback != null) {
                drawCallback.onDraw();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!layoutReady || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The area is chosen once per gesture; a down away from the frame and its corners
                // returns false, so the rest of that gesture goes elsewhere.
                touchArea = findTouchArea(x, y);
                lastX = x;
                lastY = y;
                if (touchArea != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == 1) {
                    // Moves use the step since the last event; resizes use the absolute finger
                    // position.
                    moveFrame(x - lastX, y - lastY);
                } else if (touchArea > 1) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                frameChanged = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing touchArea hides the SHOW_ON_TOUCH guides on the next redraw.
                getParent().requestDisallowInterceptTouchEvent(false);
                touchArea = 0;
                frameChanged = true;
                invalidate();
                return true;
        }
        return false;
    }

    private int findTouchArea(float x, float y) {
        float pad = TOUCH_PADDING_DP * density;
        // Corners are tested before the inside, so a touch near a corner resizes even though it
        // also lies inside the frame; where pads overlap on a small frame, the first match wins.
        if (near(x, y, frameRect.left, frameRect.top, pad)) return 2;
        if (near(x, y, frameRect.right, frameRect.top, pad)) return 3;
        if (near(x, y, frameRect.left, frameRect.bottom, pad)) return 4;
        if (near(x, y, frameRect.right, frameRect.bottom, pad)) return 5;
        if (frameRect.contains(x, y)) return 1;
        return 0;
    }

    private static boolean near(float x, float y, float px, float py, float pad) {
        return Math.abs(x - px) <= pad && Math.abs(y - py) <= pad;
    }

    private void moveFrame(float dx, float dy) {
        // The step is clamped so the frame stops at the image edge: with 20px left to the right
        // edge, a drag of 50 moves it by 20.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /** Drags the touched corner; the opposite corner stays and the ratio is kept. */
    private void resizeFrame(float x, float y) {
        boolean left = touchArea == 2 || touchArea == 4;
        boolean top = touchArea == 2 || touchArea == 3;
        // The anchor is the corner opposite the touched one.
        float ax = left ? frameRect.right : frameRect.left;
        float ay = top ? frameRect.bottom : frameRect.top;
        // Room from the anchor to the image edges in the direction the frame grows.
        float maxW = left ? ax - imageRect.left : imageRect.right - ax;
        float maxH = top ? ay - imageRect.top : imageRect.bottom - ay;
        // Width follows whichever drag axis asks for more: with ratio 1:1, anchor (100,100) and
        // the finger at (160,220), the width is max(60, 120) = 120.
        float w = Math.max(Math.abs(x - ax), Math.abs(y - ay) * ratioX / ratioY);
        // Capped so that both the width and the height derived from it fit the room.
        w = Math.min(w, Math.min(maxW, maxH * ratioX / ratioY));
        float minW = MIN_FRAME_DP * density;
        // The minimum applies to the longer side: for a tall ratio like 1:2 the width minimum
        // becomes 25dp, so the height stays at 50dp.
        if (ratioY > ratioX) {
            minW = minW * ratioX / ratioY;
        }
        // The minimum is itself capped by the room, so near an image edge the frame can end up
        // smaller than the minimum rather than crossing the edge.
        w = Math.max(w, Math.min(minW, Math.min(maxW, maxH * ratioX / ratioY)));
        float h = w * ratioY / ratioX;
        // Rebuilt outward from the anchor, so the opposite corner does not move.
        frameRect.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }

    /** Sets the frame ratio (width : height) and puts a new centered frame of that ratio. */
    public void setCustomRatio(float ratioX, float ratioY) {
        // Zero or negative parts are ignored, which also keeps the ratio divisions away from zero.
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        // Before layout only the ratio is stored, and setupLayout uses it later.
        if (layoutReady) {
            frameRect = calcInitialFrame();
            frameChanged = true;
            invalidate();
        }
    }

    /** The crop rect in image pixels. */
    public RectF getActualCropRect() {
        if (!layoutReady) {
            return new RectF();
        }
        // Inverse of setupLayout's mapping: subtract the image offset, then divide by scale; with
        // scale 0.5 and imageRect.left 0, a frame left of 100 is image x 200.
        return new RectF((frameRect.left - imageRect.left) / scale, (frameRect.top - imageRect.top) / scale,
                (frameRect.right - imageRect.left) / scale, (frameRect.bottom - imageRect.top) / scale);
    }

    /** Places the frame on a crop rect given in image pixels (kept inside the image). */
    public void setActualCropRect(RectF rect) {
        if (rect == null || !layoutReady) {
            return;
        }
        // Forward mapping; the given rect keeps its own proportions rather than ratioX:ratioY.
        RectF r = new RectF(imageRect.left + rect.left * scale, imageRect.top + rect.top * scale,
                imageRect.left + rect.right * scale, imageRect.top + rect.bottom * scale);
        // intersect clips r to the image in place; a rect that lies wholly outside leaves the
        // frame as it was.
        if (!r.intersect(imageRect)) {
            return;
        }
        frameRect = r;
        frameChanged = true;
        invalidate();
    }

    /** The frame in view coordinates. */
    public RectF getFrameRectF() {
        return new RectF(frameRect);
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly; any other drawable is rendered at its
     * intrinsic size into a new bitmap.
     */
    public Bitmap getImageBitmap() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    /** The part of the image under the frame. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getImageBitmap();
        if (source == null) {
            return null;
        }
        RectF r = getActualCropRect();
        // Rounded and clamped to the bitmap, so float error at the edges cannot step outside it.
        int left = Math.max(0, Math.round(r.left));
        int top = Math.max(0, Math.round(r.top));
        int right = Math.min(source.getWidth(), Math.round(r.right));
        int bottom = Math.min(source.getHeight(), Math.round(r.bottom));
        // An empty crop, as before layout when getActualCropRect is empty, returns the whole
        // source bitmap.
        if (right <= left || bottom <= top) {
            return source;
        }
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    public void setDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    /** The share (0..1] of the largest fitting frame that a new frame takes. */
    public void setInitialFrameScale(float initialFrameScale) {
        // Clamped so that 0 or less gives 0.01 and more than 1 gives 1; it only affects frames
        // placed after this call.
        this.initialFrameScale = Math.max(0.01f, Math.min(1f, initialFrameScale));
    }

    public void setGuideShowMode(ShowMode mode) {
        this.guideShowMode = mode;
        invalidate();
    }

    public void setHandleSizeInDp(int dp) {
        // Only the corner dots use this size; the grab area comes from TOUCH_PADDING_DP.
        this.handleSize = dp * density;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int dp) {
        framePaint.setStrokeWidth(dp * density);
        invalidate();
    }

    /** The frame is set without animation; the flag is kept for callers that turn it off. */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }
}
