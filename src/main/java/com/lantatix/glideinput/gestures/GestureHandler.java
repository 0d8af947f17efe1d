package com.lantatix.glideinput.gestures;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.obdevan.keyboard.keyboard.config.GlideConfig;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.glideinput.GlideTypingManager;
import com.obdevan.keyboard.keyboard.view.KeyboardView;

import java.util.ArrayList;
import java.util.List;

import dev.patrickgold.florisboard.ime.text.gestures.GlideTypingGesture;

/**
 * Glide (one-stroke) typing on the keyboard view, while it is turned on in GlideConfig: a touch that moves
 * farther than about half a key from where it went down becomes a glide. Its points go to
 * GlideTypingManager (which suggests and commits the word when the finger lifts), the view draws its trail
 * in the theme's key text colour, and the key presses of that touch are dropped (onTouchEvent answers
 * true while gliding).
 */
public class GestureHandler {
    private final KeyboardView view;
    private final Paint trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path trail = new Path();
    private final List<GlideTypingGesture.Position> pending = new ArrayList<>();
    private boolean tracking;
    private boolean gliding;
    private float downX, downY;
    private float glideThreshold;

    public GestureHandler(KeyboardView view) {
        this.view = view;
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setStrokeJoin(Paint.Join.ROUND);
        trailPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, view.getResources().getDisplayMetrics()));
        trailPaint.setColor(Color.argb(0x99, 0x33, 0x99, 0xff));
        setKeySize();
    }

    private boolean isEnabled() {
        return GlideConfig.getInstance(view.getContext()).getEnabled();
    }

    private GlideTypingManager manager() {
        return GlideTypingManager.getInstance(view.getContext());
    }

    public boolean onTouchEvent(MotionEvent me) {
        if (!isEnabled() || me.getPointerCount() > 1) {
            if (gliding) cancel();
            return false;
        }
        float x = me.getX(), y = me.getY();
        switch (me.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                tracking = true;
                downX = x;
                downY = y;
                trail.moveTo(x, y);
                pending.add(new GlideTypingGesture.Position(x, y));
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                GlideTypingGesture.Position point = new GlideTypingGesture.Position(x, y);
                trail.lineTo(x, y);
                if (!gliding) {
                    pending.add(point);
                    if (Math.hypot(x - downX, y - downY) < glideThreshold) return false;
                    gliding = true;
                    for (GlideTypingGesture.Position p : pending) manager().onGlideAddPoint(p);
                    pending.clear();
                } else {
                    manager().onGlideAddPoint(point);
                }
                view.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (gliding) {
                    manager().onGlideComplete(new GlideTypingGesture.PointerData(new ArrayList<>(), Boolean.TRUE));
                    reset();
                    view.invalidate();
                    return true;
                }
                reset();
                return false;
            case MotionEvent.ACTION_CANCEL:
                boolean wasGliding = gliding;
                cancel();
                return wasGliding;
        }
        return gliding;
    }

    private void cancel() {
        if (gliding) manager().onGlideCancelled();
        reset();
        view.invalidate();
    }

    private void reset() {
        tracking = false;
        gliding = false;
        pending.clear();
        trail.reset();
    }

    public void dispatchDraw(Canvas canvas) {
        if (gliding) canvas.drawPath(trail, trailPaint);
    }

    public void onAttachedToWindow() {
        reset();
    }

    public void onDetachedFromWindow() {
        if (gliding) manager().onGlideCancelled();
        reset();
    }

    /** The trail takes the colour of the theme's key labels. */
    public void setTheme(KbdThemeStyle theme) {
        if (theme != null && theme.normalKey != null) {
            int c = theme.normalKey.textColor;
            trailPaint.setColor(Color.argb(0x99, Color.red(c), Color.green(c), Color.blue(c)));
        }
    }

    /** A glide starts after about half a key's width (a tenth of the keyboard's width per key). */
    public void setKeySize() {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        glideThreshold = width / 20f;
    }

    /** The keys of the new layout are handed to the glide classifier. */
    public void setKeyboardLayoutLangauge() {
        if (isEnabled()) manager().onKeyboardChanged();
    }
}
