/*
 * Draws a round microphone button whose look depends on a recording state and a volume level.
 * While recording, a translucent fill circle grows from the mic circle toward the view's edge as
 * the volume rises from 0 to 1. In every other state, a plain white disc is drawn. A grey outline
 * is drawn last in every state.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdevan.keyboard.util.ResourceLoader;

public class VoiceRecButton extends View {
    public static final int STATE_INIT = 0;
    public static final int STATE_RECODING = 1;
    public static final int STATE_INIT_FAIL = 2;

    public Paint paint;
    public int state;
    public float volume;
    /**
     * The fill is derived from the stroke color in setColor, so it only changes through that
     * method.
     */
    public int strokeColor, fillColor;

    public VoiceRecButton(Context context) {
        this(context, null, 0);
    }

    public VoiceRecButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ResourceLoader rl = ResourceLoader.createInstance(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        state = STATE_INIT;
        volume = 0;
        setColor(getContext().getResources().getColor(rl.color.get("libkbd_main_on_color")));
    }

    public void setState(int state) {
        // Changing state resets the volume, so a new recording starts from the smallest circle.
        if ( this.state != state ) {
            this.volume = 0;
            this.state = state;
            postInvalidate();
        }
    }

    public int getState() {
        return state;
    }

    public void setColor(int color) {
        this.strokeColor = color;
        // Keeps the RGB and scales alpha to 20%, e.g. alpha 255 becomes 51, giving a translucent
        // version of the stroke color.
        this.fillColor = ((((int)((color >> 24 & 0xFF) * 0.2f) << 24) | (color & 0xFFFFFF)));
        postInvalidate();
    }

    public void setVolumn(float vol) {
        // Volume is clamped to 0..1, so the fill circle never goes smaller than the mic circle or
        // past the view's edge.
        if ( vol < 0 ) vol = 0;
        if ( vol > 1.0f ) vol = 1.0f;
        volume = vol;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Skips drawing until the view has a size.
        if ( w < 1 || h < 1 ) return;

        int halfW = w>>1;
        int halfH = h>>1;
        int base = Math.min(halfW,halfH);
        int mic = (int)(base * .7f);
        if ( state == STATE_RECODING ) {
            // The radius goes from the mic radius to the base radius with volume; e.g. a 200x100
            // view gives base 50 and mic 35, and volume 0.5 gives 35 + (int)7.5 = 42.
            int volumn = mic + (int)((base-mic)*volume);
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(halfW, halfH, volumn, paint);

            paint.setColor(strokeColor);
            canvas.drawCircle(halfW, halfH, mic, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(halfW, halfH, mic, paint);
        }

        // stroke
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFA0A0A0);
        paint.setStrokeWidth(2f);
        canvas.drawCircle(halfW, halfH, mic, paint);
    }
}
