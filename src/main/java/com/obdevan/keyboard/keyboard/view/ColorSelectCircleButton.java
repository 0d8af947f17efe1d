/*
 * A round color swatch that draws a filled circle in its color, plus a dashed ring while pressed
 * or selected. The color comes from setColor or, lazily, from the view's tag parsed as a color
 * string.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdevan.keyboard.util.GraphicsUtil;

public class ColorSelectCircleButton extends View {

	public ColorSelectCircleButton(Context context) {
		super(context);
	}

	public ColorSelectCircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorSelectCircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int cachedColor = 0;
	public DashPathEffect dashEffect;
	public Paint paint;
	public float pixel=0;

	public int getColor() {

		// 0 doubles as "not resolved", so a color of 0 is re-parsed from the tag on each call. A
		// missing tag or an unparsable string is logged and returns 0.
		if( cachedColor == 0) {
			try {
				cachedColor = Color.parseColor(getTag().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachedColor;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// On the first draw, pixel is set to 1dp in pixels. It serves as the ring's stroke width
		// and as its dash and gap length.
		if( pixel < 0.1f ) pixel = (float) GraphicsUtil.dpToPixel(getContext(), 1);

		if( paint == null ) paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		if( dashEffect == null ) dashEffect = new DashPathEffect( new float[]{pixel,pixel}, 0);

		int color = getColor();

		int width = getWidth();
		int height = getHeight();

		int x = width>>1;
		int y = height>>1;
		// For a 100x80 view the center is (50,40) and the radius is 40*0.9=36. With pixel 3, the
		// filled circle's radius is 36-6=30, leaving a gap inside the ring.
		int radius = (int) ((float)Math.min(x, y) * 0.9f);
		int subRadius = (int) (radius-(pixel*2));

		paint.setColor(color);
		if( isPressed() || isSelected()) {
			paint.setStrokeWidth(pixel*1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setPathEffect(dashEffect);
			canvas.drawCircle(x,y, radius, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		// The dash effect is cleared so the filled circle isn't drawn with it.
		paint.setPathEffect(null);
		canvas.drawCircle(x, y, subRadius, paint);
	}

	public void setColor(int color )
	{
		this.cachedColor = color;
	}
}
