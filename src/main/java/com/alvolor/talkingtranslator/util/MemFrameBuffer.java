package com.alvolor.talkingtranslator.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * An offscreen ARGB_8888 bitmap with its own Canvas and Paint, drawn onto other canvases whole at
 * 0,0.
 */
public class MemFrameBuffer {

	public int mWidth;
	public int mHeight;

	public Paint mPaint;
	public Bitmap mBitmap;
	public Canvas mCanvas;

	public BitmapDrawable mDrawable;

	public MemFrameBuffer(int width, int height) {
		resize(width, height);
	}

	public void resize(int width, int height) {
		try {
			// A zero or negative size throws here. The catch then leaves the old bitmap, size
			// and canvas in place.
			Bitmap bitmap = Bitmap
					.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			// The old bitmap is recycled once the new one is made, so a bitmap obtained from
			// getBitmap() before a resize must not be drawn afterwards.
			if (null != mBitmap) {
				mBitmap.recycle();
				mBitmap = null;
			}
			mBitmap = bitmap;

			mCanvas = new Canvas(mBitmap);
			// The Paint is kept across resizes, so its settings carry over.
			if (null == mPaint) {
				mPaint = new Paint();
				mPaint.setAntiAlias(true);
			}

			mWidth = width;
			mHeight = height;
			mDrawable = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void copyTo(MemFrameBuffer to) {
		to.clear();
		this.draw(to.getCanvas());
	}

	public void clear() {
		// CLEAR mode makes every pixel fully transparent instead of painting over it.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	public void clearRect(Rect area) {
		if (area == null) {
			clear();
		} else {
			synchronized (mCanvas) {
				// Save and restore keep the clip limited to this call, so later drawing is not
				// clipped.
				mCanvas.save();
				mCanvas.clipRect(area);
				clear();
				mCanvas.restore();
			}
		}

	}

	/**
	 * After release, clear and clearRect throw because the canvas is null, while draw does
	 * nothing.
	 */
	public void release() {
		mCanvas = null;

		if (null != mBitmap) {
			mBitmap.recycle();
		}
		mBitmap = null;
		mPaint = null;
		mDrawable = null;
	}

	public void draw(Canvas canvas) {
		if (null != mBitmap)
			canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	public Paint getPaint() {
		return mPaint;
	}

	public Canvas getCanvas() {
		return mCanvas;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int width() {
		return mWidth;
	}

	public int height() {
		return mHeight;
	}

}
