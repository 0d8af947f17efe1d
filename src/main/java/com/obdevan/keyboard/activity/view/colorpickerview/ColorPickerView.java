/*
 * Draws a hue/saturation wheel into a square bitmap that is sized on layout, keeps a selector
 * point in view coordinates, and keeps a pure color read from the wheel pixel under that point.
 * Touches, setSelectorPoint and setPureColor move the selector and the pure color together, while
 * setBright changes only the brightness that getColor applies. Placement asked for before layout
 * is held in pendingPoint or placeByColor, and onSizeChanged applies it once the palette exists,
 * so the setters may be called before or after layout. Programmatic selection and brightness
 * changes report to the listener with fromUser false; touches report with true.
 */
package com.obdevan.keyboard.activity.view.colorpickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.activity.view.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * An HSV color wheel: the angle gives the hue (clockwise from 3 o'clock), the distance from the
 * center the saturation. The picked ("pure") color is darkened by the brightness (0..100) that the
 * screens' brightness bars set. Listeners get a {@link ColorEnvelope} with the final color, the
 * brightness and the wheel point.
 */
public class ColorPickerView extends View {
    /**
     * Upper end of the brightness range; getColor divides by it, so 100 leaves the value channel
     * unchanged and 50 halves it.
     */
    private static final int BRIGHT_MAX = 100;

    /**
     * Square wheel bitmap, null until a positive size is known; touch handling, pixel lookup and
     * color placement all check it first.
     */
    private Bitmap palette;
    /**
     * Offsets that center the square palette in a view that is not square; pixel lookups subtract
     * them to turn view coordinates into bitmap coordinates.
     */
    private int paletteLeft;
    private int paletteTop;
    private Drawable selectorDrawable;
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Selector center in view coordinates, not palette coordinates; the getters hand out copies.
     */
    private final Point selectedPoint = new Point();
    /**
     * Opaque color under the selector before brightness is applied; it starts as white, which
     * matches the wheel center.
     */
    @ColorInt
    private int pureColor = Color.WHITE;
    private int bright = BRIGHT_MAX;
    // Until the wheel is laid out, the selector goes to the center or to the pure color's point.
    private boolean placeByColor = false;
    // A selector point set before the wheel is laid out; applied on the first size change.
    private Point pendingPoint;
    private ActionMode actionMode = ActionMode.ALWAYS;
    private ColorEnvelopeListener colorListener;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: the default selector is an unfilled white ring with a 3dp
     * stroke, drawn at a 10dp radius in onDraw.
     */
    private void init() {
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        selectorPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST height takes the smaller of the width and the limit (width 600 with limit 400
        // gives 400), an UNSPECIFIED height copies the width, and an EXACTLY height is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A wrap_content wheel is as tall as it is wide.
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, height) : width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The wheel is the largest square that fits: a 1080x800 view gives diameter 800,
        // paletteLeft 140 and paletteTop 0.
        int diameter = Math.min(w, h);
        // A zero size drops the palette, so touches and pixel lookups return early.
        if (diameter <= 0) {
            palette = null;
            return;
        }
        palette = createPalette(diameter);
        paletteLeft = (w - diameter) / 2;
        paletteTop = (h - diameter) / 2;
        // An explicit pending point wins over placement by color, which wins over centering.
        if (pendingPoint != null) {
            Point point = pendingPoint;
            pendingPoint = null;
            setSelectorPoint(point);
        } else if (placeByColor) {
            moveSelectorToColor(pureColor);
        } else {
            selectedPoint.set(w / 2, h / 2);
        }
    }

    private static Bitmap createPalette(int diameter) {
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float r = diameter / 2f;
        // Seven stops: hues 0, 60, ..., 300, then 360 folded back to 0, so the sweep ends on the
        // red it started with and leaves no seam.
        int[] hues = new int[7];
        float[] hsv = {0f, 1f, 1f};
        for (int i = 0; i < hues.length; i++) {
            hsv[0] = (i * 60) % 360;
            hues[i] = Color.HSVToColor(hsv);
        }
        // The sweep starts at 3 o'clock and, with y pointing down, runs clockwise, the same
        // direction that moveSelectorToColor gets from cos and sin.
        Shader sweep = new SweepGradient(r, r, hues, null);
        // Opaque white at the center fading to transparent white at the rim; drawn over the sweep,
        // it makes saturation grow with distance from the center.
        Shader radial = new RadialGradient(r, r, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(r, r, r, paint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (palette != null) {
            canvas.drawBitmap(palette, paletteLeft, paletteTop, null);
        }
        if (selectorDrawable != null) {
            // A drawable with no intrinsic size (-1) is clamped to 1, which halves to 0 and gives
            // empty bounds; a 48px drawable gets half sizes of 24 around the point.
            int hw = Math.max(selectorDrawable.getIntrinsicWidth(), 1) / 2;
            int hh = Math.max(selectorDrawable.getIntrinsicHeight(), 1) / 2;
            selectorDrawable.setBounds(selectedPoint.x - hw, selectedPoint.y - hh, selectedPoint.x + hw, selectedPoint.y + hh);
            selectorDrawable.draw(canvas);
        } else {
            canvas.drawCircle(selectedPoint.x, selectedPoint.y, 10f * getResources().getDisplayMetrics().density, selectorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout there is nothing to pick, so the event is left to other views.
        if (!isEnabled() || palette == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Keeps a scrolling parent from taking over the drag until the finger lifts.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            Point point = PointMapper.findOpaquePoint(this, new Point((int) event.getX(), (int) event.getY()));
            int color = getPixelColor(point.x, point.y);
            // A 0 result means outside the wheel, so the selector stays where it was, yet the
            // event is still consumed.
            if (color != 0) {
                selectedPoint.set(point.x, point.y);
                // Forced opaque because antialiased pixels at the rim can carry partial alpha.
                pureColor = color | 0xFF000000;
                placeByColor = true;
                invalidate();
                // In ALWAYS mode every down, move and up reports; any other mode reports only on
                // lift.
                if (actionMode == ActionMode.ALWAYS || action == MotionEvent.ACTION_UP) {
                    fireColorListener(true);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The wheel's pixel under the view point, 0 outside the wheel. */
    public int getPixelColor(float x, float y) {
        if (palette == null) {
            return 0;
        }
        int px = (int) x - paletteLeft;
        int py = (int) y - paletteTop;
        // Bounds check on the square first, then the circle test, which also turns the transparent
        // corners into 0.
        if (px < 0 || py < 0 || px >= palette.getWidth() || py >= palette.getHeight()) {
            return 0;
        }
        float r = palette.getWidth() / 2f;
        float dx = px - r;
        float dy = py - r;
        if (dx * dx + dy * dy > r * r) {
            return 0;
        }
        return palette.getPixel(px, py);
    }

    /**
     * Inverse of the wheel: hue gives the angle and saturation the distance, and the palette must
     * exist because its width is read. Using r - 1 as the full radius puts a fully saturated color
     * just inside the rim, where getPixelColor still finds it; pure red on an 800 wheel gives x =
     * paletteLeft + 799 and y = paletteTop + 400.
     */
    private void moveSelectorToColor(@ColorInt int color) {
        float[] hsv = ColorUtils.getColorHSV(color);
        float r = palette.getWidth() / 2f;
        double angle = Math.toRadians(hsv[0]);
        float dist = hsv[1] * (r - 1);
        selectedPoint.set(paletteLeft + Math.round(r + (float) Math.cos(angle) * dist),
                paletteTop + Math.round(r + (float) Math.sin(angle) * dist));
    }

    private void fireColorListener(boolean fromUser) {
        if (colorListener != null) {
            colorListener.onColorSelected(getColorEnvelope(), fromUser);
        }
    }

    /** Puts the selector on the color's hue and saturation and makes it the pure color. */
    public void setPureColor(@ColorInt int color) {
        // Dropping a pending point keeps a later layout from replacing this color's placement.
        pendingPoint = null;
        pureColor = color;
        placeByColor = true;
        // Without a palette only placeByColor is set, and onSizeChanged places the selector later.
        if (palette != null) {
            moveSelectorToColor(color);
        }
        invalidate();
        fireColorListener(false);
    }

    @ColorInt
    public int getPureColor() {
        return pureColor;
    }

    /** Moves the selector to the center of the wheel, which is white. */
    public void selectCenter() {
        pendingPoint = null;
        // With placeByColor false the next layout centers the selector again, since getWidth is 0
        // before layout.
        placeByColor = false;
        pureColor = Color.WHITE;
        selectedPoint.set(getWidth() / 2, getHeight() / 2);
        invalidate();
        fireColorListener(false);
    }

    /** Brightness 0 (black) .. 100 (the pure color). */
    public void setBright(int bright) {
        // Out-of-range values are clamped, so -5 becomes 0 and 150 becomes 100.
        this.bright = Math.max(0, Math.min(BRIGHT_MAX, bright));
        fireColorListener(false);
    }

    public int getBright() {
        return bright;
    }

    /** The pure color darkened by the brightness. */
    @ColorInt
    public int getColor() {
        float[] hsv = ColorUtils.getColorHSV(pureColor);
        // Only the value channel is scaled: pure red at brightness 50 keeps hue 0 and saturation 1
        // and gets value 0.5.
        hsv[2] = hsv[2] * bright / BRIGHT_MAX;
        return Color.HSVToColor(Color.alpha(pureColor), hsv);
    }

    public ColorEnvelope getColorEnvelope() {
        return new ColorEnvelope(getColor(), bright, new Point(selectedPoint));
    }

    /** Moves the selector to a point saved in a {@link ColorEnvelope}; the pure color follows. */
    public void setSelectorPoint(Point point) {
        // Before layout the point is saved for onSizeChanged to apply again; the pixel read below
        // then returns 0, so the pure color stays as it was until then.
        pendingPoint = palette == null ? new Point(point) : null;
        selectedPoint.set(point.x, point.y);
        int color = getPixelColor(point.x, point.y);
        if (color != 0) {
            pureColor = color | 0xFF000000;
            placeByColor = true;
        }
        invalidate();
        fireColorListener(false);
    }

    public Point getSelectedPoint() {
        return new Point(selectedPoint);
    }

    public void setSelectorDrawable(Drawable drawable) {
        selectorDrawable = drawable;
        invalidate();
    }

    public void setColorListener(ColorEnvelopeListener listener) {
        colorListener = listener;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }
}
