/*
 * A custom view that draws a circular record button. When idle or after a failure it shows a white
 * disc with a grey outline. While recording it shows an accent-coloured disc inside a translucent
 * halo whose radius follows the input volume. setState, setVolumn and setColor store values and
 * post a redraw, and onDraw reads them.
 */
package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvolor.talkingtranslator.util.ThemeHelper;

public class VoiceRecButton extends View {
    public static final int STATE_INIT = 0;
    public static final int STATE_RECODING = 1;
    public static final int STATE_INIT_FAIL = 2;

    public int accentColor;
    public int fadedColor;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int state = STATE_INIT;
    /**
     * Kept within 0 to 1 by setVolumn and reset to 0 on each state change.
     */
    public float volume = 0.0F;

    public VoiceRecButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public VoiceRecButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The initial accent colour, and its faded version, come from ThemeHelper.
        setColor(ThemeHelper.getColor(this.getContext(), 0));
    }

    public int getState() {
        return this.state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        if (w >= 1 && h >= 1) {
            // The centre of the view; the radius is half the shorter side, and the inner disc uses
            // 70% of it.
            int i = w >> 1;
            int j = h >> 1;
            int size = Math.min(i, j);
            int innerSize = (int) (size * 0.7F);

            if (state == STATE_RECODING) {
                // Example: w 200 and h 160 give centre (100,80), size 80 and innerSize 56. At
                // volume 0.5 the halo radius is (int)(24 * 0.5) + 56 = 68, and it grows to 80 at
                // full volume.
                int curSize = (int) ((size - innerSize) * volume) + innerSize;

                // The halo is drawn first so that the inner disc, drawn on top, covers its centre.
                paint.setColor(this.fadedColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(i, j, curSize, this.paint);

                paint.setColor(this.accentColor);
                canvas.drawCircle(i, j, innerSize, this.paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(i, j, innerSize, paint);

                // The grey outline is drawn over the white fill at the same radius.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFA0A0A0);
                paint.setStrokeWidth(2f);
                canvas.drawCircle(i, j, innerSize, paint);
            }
        }
    }

    public void setColor(int color) {
        this.accentColor = color;
        // Keeps the RGB and scales the alpha to 20%: an alpha of 0xFF becomes 51 (0x33), so
        // 0xFF3366CC fades to 0x333366CC. The mask removes the sign bits that the shift brings in.
        int alpha = (int) (((color >> 24) & 0xFF) * 0.2F) << 24;
        int rgb = color & 0x00FFFFFF;

        this.fadedColor = alpha | rgb;
        postInvalidate();
    }

    public void setState(int state) {
        // A call with the current state does nothing, so the volume is not reset in the middle of
        // a recording.
        if (this.state != state) {
            volume = 0.0F;
            this.state = state;
            postInvalidate();
        }
    }

    public void setVolumn(float volumn) {
        // Clamps the input: -0.3 becomes 0 and 1.7 becomes 1.
        volumn = (volumn < 0.0F ? 0.0F : (1.0F < volumn ? 1.0F : volumn));
        this.volume = volumn;
        postInvalidate();
    }
}
