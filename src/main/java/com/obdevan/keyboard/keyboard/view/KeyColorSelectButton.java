/*
 * Draws a two-choice swatch: a black rounded key on the left and a white one on the right,
 * separated by a gap. A check mark appears on whichever key matches the bright flag. Sizes and the
 * check drawable are loaded by name through ResourceLoader, and setIsBrightKey moves the mark and
 * schedules a redraw.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obdevan.keyboard.util.ResourceLoader;

public class KeyColorSelectButton extends View {

    public Paint paint;
    public RectF rect;
    public float gap, radius, strokeWidth;
    public Drawable checkDrawable;
    public boolean bright = false;

    public KeyColorSelectButton(Context context) {
        this(context, null);
    }

    public KeyColorSelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyColorSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ResourceLoader res = ResourceLoader.createInstance(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();

        checkDrawable = res.getDrawable("libkbd_install_keyboard_check_big");
        radius = res.getDimension("dp2");
        gap = res.getDimension("dp5");
        strokeWidth = res.getDimension("dp1");
    }

    /**
     * Fills the rounded rect with bkColor, then outlines it in grey with the same paint, so the
     * caller's paint is left in stroke style. The check is centred at 40% of the width and 30% of
     * the height: a 100 by 60 rect at the origin gets a 40 by 18 mark at 30,21.
     */
    public static void drawKeyButton(Canvas canvas, RectF rect, float radius, float storkeWidth, int bkColor, Drawable checkDrawable, boolean checkVisible, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bkColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255, 160,160,160));
        paint.setStrokeWidth(storkeWidth);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (checkVisible) {
            int checkW = (int) (rect.width() * 0.4f);
            int checkH = (int) (rect.height() * 0.3f);

            int checkX = (int) ((rect.left + rect.right - checkW) / 2.0f);
            int checkY = (int) ((rect.top + rect.bottom - checkH) / 2.0f);
            checkDrawable.setBounds(checkX, checkY, checkX + checkW, checkY + checkH);
            checkDrawable.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Each key gets half of what is left after the gap. Width 205 and gap 5 give rectW 100, so
        // the left key spans 0 to 100 and the right key 105 to 205.
        int rectW = (int) ((width - gap)/2.0f);
        rect.set(0, 0, rectW, height);

        drawKeyButton(canvas, rect, radius, strokeWidth, Color.BLACK, checkDrawable, !bright, paint);

        rect.set(rectW + gap, 0, width, height);
        drawKeyButton(canvas, rect, radius, strokeWidth, Color.WHITE, checkDrawable, bright, paint);
    }

    public void setIsBrightKey(boolean bright) {
        this.bright = bright;
        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }
}
