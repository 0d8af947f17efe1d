package com.lantatix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.lantatix.common.util.Logger;

public class GlideHelper {

	/**
	 * Blocks the calling thread until the image is loaded, so call it off the main thread. Returns
	 * null on any failure.
	 */
	public static Bitmap getBitmap(Context context, Uri uri) {
		return getBitmap(context, uri, null);
	}
	
	/**
	 * RequestBuilder를 이용해서 Bitmap 리턴
	 * 
	 * @param context
	 * @param uri
	 * @param requestOptions
	 * @return
	 */
	public static Bitmap getBitmap(Context context, Uri uri, RequestOptions requestOptions) {
		Bitmap bitmap = null;
		try {

			RequestBuilder<Bitmap> oRequestManager = Glide.with(context).asBitmap();
			oRequestManager.load(uri);
			oRequestManager.diskCacheStrategy(DiskCacheStrategy.RESOURCE);// disk에는 디코딩된 리소스만 cache
			// The bitmap is not kept in Glide's memory cache, so each call decodes again or reads
			// from the disk cache.
			oRequestManager.skipMemoryCache(true); // memory cache 사용 X

			if (requestOptions != null) {
				// 옵션
				oRequestManager.apply(requestOptions);
			}

			FutureTarget<Bitmap> ft = oRequestManager.submit();
			bitmap = ft.get();
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
		return bitmap;
	}
	
	/**
	 * 원형의 비트맵 반환
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Bitmap getCircleBitmap(Context context, Uri uri) {
		// Same load with a circle crop, used for round large icons.
		RequestOptions requestOptions = RequestOptions.circleCropTransform();
		return getBitmap(context, uri, requestOptions);
	}
}
