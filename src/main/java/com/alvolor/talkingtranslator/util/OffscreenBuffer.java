/*
 * Holds a bitmap and a canvas that draws into it, used as an off-screen surface. The surface can
 * be cleared in whole or in part, then drawn onto another canvas or buffer. resize replaces the
 * bitmap and canvas together. release drops them, after which clear and clearRect have no canvas
 * to work on.
 */
package com.alvolor.talkingtranslator.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class OffscreenBuffer
{
	public Bitmap		bitmap	= null;
	public Canvas		canvas	= null;
	public Paint		paint	= null;
	public int width  = 0;
	public int height = 0;
	public BitmapDrawable drawable = null;
	
	public void clear() 
	{
		// Color 0 with CLEAR mode makes the covered pixels fully transparent, within the current
		// clip only.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}
	
	/** 명기된 영역을 지운다 **/
	public void clearRect(Rect rect) 
	{				
		if (rect == null) 
		{
			clear();
		}
		else 
		{
			// Locks on the canvas so save, clip, clear and restore run as one unit. The restore
			// undoes the clip, so later drawing is not limited to rect.
			synchronized(canvas) 
			{
				canvas.save();
				canvas.clipRect(rect);
				clear();
				canvas.restore();
			}
		}
	}
		
	public void copyTo(OffscreenBuffer b) 
	{
		// The target is cleared first, so afterward it holds only this buffer's pixels, drawn at
		// its top-left corner without scaling.
		b.clear();
		draw(b.getCanvas());
	}
	
	public void draw(Canvas cv) 
	{
		if(bitmap != null)
			cv.drawBitmap(bitmap, 0, 0, null);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public Canvas getCanvas() {
		return canvas;
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	public int height() {
		return height;
	}
	
	/**
	 * Recycles the bitmap and nulls every reference; resize must run before the buffer is drawn
	 * into again.
	 */
	public void release() 
	{
		canvas = null;
		if(bitmap != null)
			bitmap.recycle();
		bitmap = null;
		paint = null;
		drawable = null;
	}
	
	public OffscreenBuffer(int width, int height) 
	{		
		// If this first allocation fails, bitmap and canvas stay null and width and height stay 0.
		resize(width, height);
	}
	
	/**
	 * Allocates the new bitmap before recycling the old one. If allocation fails the exception is
	 * caught and the old bitmap, canvas and width/height stay. The paint is kept across
	 * resizes.
	 */
	public void resize(int nWidth, int nHeight)
	{
		try {
			Bitmap newBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			if(bitmap != null)
			{
				bitmap.recycle();
				bitmap = null;
			}
			
			bitmap = newBitmap;
			canvas = new Canvas(bitmap);
			
			if (paint == null) 
			{
				paint = new Paint();
				paint.setAntiAlias(true);
			}			
			
			width = nWidth;
			height = nHeight;
			drawable = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int width() {
		return width;
	}
}
