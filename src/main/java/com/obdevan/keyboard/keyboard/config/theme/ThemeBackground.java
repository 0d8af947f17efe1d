/*
 * Wraps one theme background as a Drawable with an optional source Bitmap, plain color, GIF first
 * frame, crop data and a lazily built blurred copy. A string source is resolved as a drawable
 * resource, a color reference, a hex color, a GIF, or otherwise an image loaded through Glide.
 * Glide fills drawable from listener callbacks; off the main thread the constructor blocks until
 * the request finishes, while on the main thread drawable stays null until the callback runs.
 * getCenterColor and getBlurDrawable cache their results in fields.
 */
package com.obdevan.keyboard.keyboard.config.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.keyboard.theme.KeyboardThemeManager;
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.gif.glide.BigBitmapTransformation;
import com.jalvano.feature.gif.glide.KbdGifDrawable;
import com.jalvano.feature.gif.glide.KbdGifDrawableTransformation;

public class ThemeBackground {
	public PhotoCropData photoCropData = null;
	public Drawable drawable;
	public Bitmap bitmap;
	public Bitmap gifFirstFrame;
	public int color;
	/**
	 * centerColor is valid only while centerColorReady is true; once computed it is not refreshed,
	 * even if drawable later changes.
	 */
	public int centerColor = 0;
	public boolean centerColorReady = false;
	public Drawable blurDrawable = null;
	public Bitmap blurBitmap = null;

	/**
	 * Kept so clearGlideTask can clear them; only the string constructor sets one of them.
	 */
	public FutureTarget gifRequest, imageRequest;

	public static final int GIF_MAX_WIDTH = 400;
	public static final int GIF_MAX_HEIGHT = 400;
	public static final int PHOTO_MAX_WIDTH = 1000;
	public static final int PHOTO_MAX_HEIGHT = 1000;

	public ThemeBackground(Context context, Bitmap bitmap) {
		// Keeps the bitmap as the source for blur and release, and also wraps it in a
		// BitmapDrawable.
		this(bitmap, new BitmapDrawable(context.getResources(), bitmap));
	}
	public ThemeBackground(final Context context, final String imageUrl) {
		// 로컬비트맵을 읽어들인다
		ResourceLoader rl = ResourceLoader.createInstance(context);

		try {
			// Checked in order after trimming: drawable resource, color reference, hex color, GIF
			// by extension, then any other key as a bitmap image.
			String key = imageUrl.trim();
			if ( key.startsWith("@drawable/") ) {
				key = key.substring("@drawable/".length());
				drawable = rl.getDrawable(key);
			} else if ( key.startsWith("@color/") ) {
				int colorVal = KeyboardThemeManager.parseColor(context, key);
				drawable = new ColorDrawable(colorVal);
			} else if ( key.startsWith("#") ) {
				drawable = new ColorDrawable(Color.parseColor(key));
			} else if ( key.endsWith(".gif") ) {
				// GIFs are scaled through KbdGifDrawableTransformation, skip Glide's memory cache
				// and use automatic disk caching.
				gifRequest = Glide.with(context).as(KbdGifDrawable.class).load(key)
						.transform(KbdGifDrawable.class, new KbdGifDrawableTransformation(new BigBitmapTransformation(GIF_MAX_WIDTH, GIF_MAX_HEIGHT)))
						.listener(new RequestListener<KbdGifDrawable>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<KbdGifDrawable> target, boolean isFirstResource) {
								if ( e != null )
									e.printStackTrace();

								// Falls back to white so the background still has a drawable and a
								// color.
								color = Color.WHITE;
								drawable = new ColorDrawable(Color.WHITE);

								return false;
							}

							@Override
							public boolean onResourceReady(KbdGifDrawable gifDrawable, Object model, Target<KbdGifDrawable> target, DataSource dataSource, boolean isFirstResource) {
								drawable = gifDrawable;
								Bitmap gifOrg = gifDrawable.getFirstFrame();
								gifFirstFrame = gifOrg.copy(gifOrg.getConfig(), true);

								return false;
							}
						})
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
						.skipMemoryCache(true)
						.submit();

				// Blocks only off the main thread, since Glide's future get cannot be called on
				// it; a failed load then throws from get and is caught below.
				if ( Looper.myLooper() != Looper.getMainLooper() ) {
					gifRequest.get();
				}

			} else {

				// Keys with this marker are replaced by the original image of the most recent
				// theme history entry; with no history the key is loaded as given.
				if (key.contains("libkbd_kbd_bg_img_")) {
					KbdThemeHistoryDB db = KbdThemeHistoryDB.getInstance(context);
					ThemeHistoryItem item = db.getRecentHistory();
					if (item != null) {
						key = item.orgImage;
					}
				}

				imageRequest = Glide.with(context).asBitmap().load(key)
						.transform(new BigBitmapTransformation(PHOTO_MAX_WIDTH, PHOTO_MAX_HEIGHT))
						.listener(new RequestListener<Bitmap>() {
							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
								color = Color.WHITE;
								drawable = new ColorDrawable(Color.WHITE);

								if ( e != null )
									e.printStackTrace();

								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
								try {
									// Only drawable is set and bitmap stays null, so release does
									// not recycle this Glide bitmap and blurring uses the
									// BitmapDrawable path.
									drawable = new BitmapDrawable(context.getResources(), resource);
								} catch ( Exception ex ) {
									ex.printStackTrace();
								}

								return false;
							}
						})
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.submit();

				if ( Looper.myLooper() != Looper.getMainLooper() ) {
					imageRequest.get();
				}
			}

		} catch ( Exception e ) {
			// Any failure, such as a null or malformed string, leaves drawable null and color 0
			// unless a listener already set them.
			e.printStackTrace();
		}
	}

	public ThemeBackground(Bitmap bitmap, Drawable drawable) {
		this.bitmap = bitmap;
		this.drawable = drawable;
		// Only a ColorDrawable sets color; other drawables leave it 0.
		if(drawable != null && drawable instanceof ColorDrawable){
			this.color = ((ColorDrawable) drawable).getColor();
		}
	}

	public ThemeBackground(int color) {
		this(null, new ColorDrawable(color));
		this.color = color;
	}

	public ThemeBackground(Drawable drawable) {
		this(null, drawable);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Builds the blur once, with radius 20, and caches it; synchronized so concurrent callers
	 * share one result. A ColorDrawable or missing drawable gives null, and the build is retried
	 * on the next call.
	 */
	public synchronized Drawable getBlurDrawable(Context context) {
		if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) //Android 8.1의 경우 blur지원 안함
			return blurDrawable;

		Bitmap bitmapToBlur = null;

		try {
			if ( blurDrawable == null ) {
				if ( bitmap != null ) {
					blurBitmap = GraphicsUtil.blur(context, bitmap, 20);
					blurDrawable = new BitmapDrawable(context.getResources(), blurBitmap);

				} else if ( drawable != null && !(drawable instanceof ColorDrawable)) {
					if (drawable instanceof BitmapDrawable) {
						bitmapToBlur = GraphicsUtil.getBitmapFromDrawable(drawable);
						blurBitmap = GraphicsUtil.blur(context, bitmapToBlur, 20);
						blurDrawable = new BitmapDrawable(context.getResources(), blurBitmap);
						blurDrawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
					} else if (drawable instanceof PictureDrawable) {
						PictureDrawable pictureDrawable = (PictureDrawable) drawable;
						// A zero intrinsic size makes createBitmap throw, which is logged and
						// leaves the blur null.
						bitmapToBlur = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmapToBlur);
						canvas.drawPicture(pictureDrawable.getPicture());
						blurBitmap = GraphicsUtil.blur(context, bitmapToBlur, 20);
						blurDrawable = new BitmapDrawable(context.getResources(), blurBitmap);
					} else {
						bitmapToBlur = GraphicsUtil.getBitmapFromDrawable(drawable);
						blurBitmap = GraphicsUtil.blur(context, bitmapToBlur, 20);
						blurDrawable = new BitmapDrawable(context.getResources(), blurBitmap);
					}
				}
			}
		} catch (Exception e){
			LogUtil.printStackTrace(e);
		} finally {
			// The intermediate bitmap is recycled whether or not blurring succeeded.
			if(bitmapToBlur != null)
				bitmapToBlur.recycle();
		}

		return blurDrawable;
	}

	public void clearGlideTask(Context context) {
		try {
			if ( gifRequest != null ) {
				Glide.with(context).clear(gifRequest);
			}
			if ( imageRequest != null ) {
				Glide.with(context).clear(imageRequest);
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Samples the middle pixel, e.g. (500, 300) for a 1000x601 bitmap; a null or recycled bitmap
	 * gives 0.
	 */
	public final int getCenterPixel(Bitmap bitmap) {
		int pixel = 0;
		try {
			int centerX = bitmap.getWidth() / 2;
			int centerY = bitmap.getHeight() / 2;
			pixel = bitmap.getPixel(centerX, centerY);
		} catch ( Exception e ) {
		}

		return pixel;
	}

	public int getCenterColor() {
		if ( centerColorReady == false) {
			if (drawable != null) {
				if ( drawable instanceof ColorDrawable ) {
					centerColor = ((ColorDrawable)drawable).getColor();
				}else if ( drawable instanceof BitmapDrawable ) {
					centerColor = getCenterPixel(((BitmapDrawable) drawable).getBitmap());
				} else {
					// Other drawables are drawn into a 50x50 scratch bitmap and sampled at (25,
					// 25); setBounds here changes the drawable's own bounds.
					Bitmap bmp = Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					drawable.setBounds(0, 0, 50, 50);
					drawable.draw(canvas);
					centerColor = getCenterPixel(bmp);
					bmp.recycle();
				}
			} else {
				// With no drawable, the stored color is used.
				centerColor = color;
			}
			centerColorReady = true;
		}
		return centerColor;
	}

	public int getColor() {
		return color;
	}

	@Nullable
	public Drawable getDrawable() {
		return drawable;
	}

	public Bitmap getGifFirstFrame() {
		return gifFirstFrame;
	}

	public PhotoCropData getPhotoCropData() {
		return photoCropData;
	}

	/**
	 * Recycles the source and blur bitmaps and drops drawable and crop data; gifFirstFrame, the
	 * cached center color and any Glide requests are left as they are.
	 */
	public void release() {
		if ( bitmap != null ) {
			bitmap.recycle();
		}
		bitmap = null;
		drawable = null;
		if(blurBitmap != null){
			blurBitmap.recycle();
			blurBitmap = null;
		}
		if ( this.photoCropData != null ) {
			this.photoCropData = null;
		}
		this.blurDrawable = null;
	}

	/**
	 * Changes only the stored color; drawable and the cached center color stay as they were.
	 */
	public void setColor(int color) {
		this.color = color;
	}

	public void setGifFirstFrame(Bitmap gifFirstFrame) {
		this.gifFirstFrame = gifFirstFrame;
	}

	public void setPhotoCropData(PhotoCropData photoCropData) {
		this.photoCropData = photoCropData;
	}
}
