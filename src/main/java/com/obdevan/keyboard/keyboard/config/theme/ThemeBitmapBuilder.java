/*
 * Fluent builder that paints up to two drawables, each recolored by its tint, into one 178 by 199
 * bitmap wrapped in a ThemeBackground.
 */
package com.obdevan.keyboard.keyboard.config.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class ThemeBitmapBuilder {
	public Drawable backgroundDrawable = null;
	public Drawable strokeDrawable = null;

	/**
	 * The stroke tint defaults to fully transparent, so the stroke stays invisible until
	 * setStrokeColor is called.
	 */
	public int backgroundColor = 0xff000000;
	public int strokeColor = 0x00ffffff;
	
	public ThemeBitmapBuilder() {
	}

	public ThemeBitmapBuilder setBackgrounDrawable(Drawable backgrounDrawable) {
		this.backgroundDrawable = backgrounDrawable;
		return this;
	}

	public ThemeBitmapBuilder setBackgroundColor( int color ){
		backgroundColor = color;
		return this;
	}

	public ThemeBitmapBuilder setStrokeColor( int color ){
		strokeColor = color;
		return this;
	}

	public ThemeBitmapBuilder setStrokeDrawble( Drawable strokeDrawable ){
		this.strokeDrawable = strokeDrawable;
		return this;
	}

	/**
	 * SRC_IN keeps the drawable's alpha shape but replaces its colors with the tint. The filter
	 * stays set on the caller's drawable afterwards.
	 */
	public final void drawTinted( Canvas largeCanvas, Drawable drawable, int width, int height, int tint ){
		if( drawable == null || largeCanvas == null ) return;
		drawable.setBounds(0, 0, width, height);
		drawable.setColorFilter( new PorterDuffColorFilter( tint, PorterDuff.Mode.SRC_IN ) );
		drawable.draw(largeCanvas);
	}

	public ThemeBackground build(Context context ){
		Bitmap bitmap = null;
		try {
			int width = 178;
			int height = 199;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas largeCanvas = new Canvas(bitmap);
			// Background first so the stroke paints over it.
			drawTinted(largeCanvas, backgroundDrawable, width, height, backgroundColor );
			drawTinted(largeCanvas, strokeDrawable, width, height, strokeColor);
			return new ThemeBackground( context, bitmap );
		} catch (Exception e) {
			e.printStackTrace();
			// Failure frees the bitmap and returns null.
			if( bitmap != null ) bitmap.recycle();
			return null;
		}

	}
}
