/*
 * Loads still images or animated GIFs into an ImageView through Glide and returns a handle that
 * can cancel the load. Public overloads funnel into two V4 methods: each builds RequestOptions
 * with an optional placeholder and transformation, picks a RequestManager, and wraps that manager
 * with the resulting target in a TargetWrapper. TargetWrapper.clear() asks the manager to clear
 * the target and then drops both references. Glide's memory cache is skipped on every path shown.
 * An empty URL for a still image loads the wallpaper bitmap instead.
 */
package com.jalvano.feature.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideWrapper {
    public static TargetWrapper setImageIntoImageView(ImageView imageView, String url, boolean fitCenter) throws Throwable {
        // Delegates with no placeholder, disk caching on and no transformation.
        return setImageIntoImageView(imageView, url, 0, fitCenter, true, null);
    }

    public static TargetWrapper setGifImageIntoImageView(ImageView imageView, String url, int errorDrawableRcsId) throws Throwable {
        // No fragment is passed, so Glide.with(imageView) ties the load to the view's host.
        return setGifImageIntoImageViewV4(null, imageView, url, errorDrawableRcsId, null);
    }

    public static TargetWrapper setGifImageIntoImageView(ImageView imageView, String url, int errorDrawableRcsId, Transformation<Bitmap> transformation) throws Throwable {
        return setGifImageIntoImageViewV4(null, imageView, url, errorDrawableRcsId, transformation);
    }

    public static TargetWrapper setGifImageIntoImageView(Fragment fragment, ImageView imageView, String url, int errorDrawableRcsId, Transformation<Bitmap> transformation) throws Throwable {
        return setGifImageIntoImageViewV4(fragment, imageView, url, errorDrawableRcsId, transformation);
    }

    /**
     * The placeholder uses the fragment's context when a fragment is given, otherwise the
     * ImageView's context, so the ImageView-only overloads show it for a nonzero id. The id is
     * used as a placeholder, not as an error image, and the memory cache is always skipped.
     */
    public static TargetWrapper setGifImageIntoImageViewV4(Fragment fragment, ImageView imageView, String url, int errorDrawableRcsId, Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        // fragment.getContext() is null while the fragment is detached, and in that case no
        // placeholder is set.
        Context context = (fragment != null) ? fragment.getContext() : imageView.getContext();
        if (context != null) {
            if (errorDrawableRcsId != 0) {
                options.placeholder(ContextCompat.getDrawable(context, errorDrawableRcsId));
            }
        }

        if (transformation != null) {
            try {
                // If applying the transformation throws, the exception is logged and the load
                // still proceeds.
                options.transform(transformation);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        RequestManager requestManager = (fragment != null) ? Glide.with(fragment) : Glide.with(imageView);
        RequestBuilder<GifDrawable> requestBuilder = requestManager.asGif().load(url).apply(options);

        // With AUTOMATIC disk caching and the memory cache skipped, every load decodes again from
        // the disk cache or the source.
        Target<GifDrawable> target = requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).into(imageView);
        // The manager is kept alongside the target so that clear() can later cancel this load
        // through requestManager.clear(target).
        return new TargetWrapper(requestManager, target);
    }

    public static TargetWrapper setImageIntoImageView(ImageView imageView, String url, int errorDrawableRcsId, boolean fitCenter, boolean cache, Transformation<Bitmap> transformation) throws Throwable {
        return setImageIntoImageViewV4(imageView, url, errorDrawableRcsId, fitCenter, cache, transformation);
    }

    /**
     * imageView is dereferenced on every call, for Glide.with and for the placeholder context, so
     * it must not be null.
     */
    public static TargetWrapper setImageIntoImageViewV4(ImageView imageView, String url, int errorDrawableRcsId, boolean fitCenter, boolean cache, Transformation<Bitmap> transformation) {
        RequestOptions glide_options = new RequestOptions();

        Drawable errDrawable = null;
        if (errorDrawableRcsId != 0) {
            errDrawable = ContextCompat.getDrawable(imageView.getContext(), errorDrawableRcsId);
            glide_options.placeholder(errDrawable);
        }

        if (fitCenter) {
            glide_options.fitCenter();
        }

        // When cache is false, disk caching is turned off. When it is true, Glide's AUTOMATIC
        // strategy decides what to store.
        if (!cache) {
            glide_options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false);
        } else {
            glide_options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        if (transformation != null) {
            try {
                glide_options.transform(transformation);
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        }

        // Typed as Object so the same variable can hold either the url string or a wallpaper
        // Bitmap.
        Object resource = url;
        RequestManager requestManager = Glide.with(imageView);
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap();

        // url이 비어 있으면 배경화면 비트맵을 로드
        if (TextUtils.isEmpty(url)) {
            // Reset first, so the model stays null when there is no wallpaper or when it is not a
            // BitmapDrawable.
            resource = null;
            Drawable bg = ResourceLoader.createInstance(imageView.getContext()).getWallpaper();
            if (bg instanceof BitmapDrawable) {
                resource = ((BitmapDrawable) bg).getBitmap();
            }
        }

        requestBuilder = requestBuilder.load(resource).apply(glide_options);
        // These calls run after apply(), so skipMemoryCache(true) wins over the false set in the
        // options when cache is off. dontAnimate shows the bitmap without a fade.
        requestBuilder = requestBuilder.skipMemoryCache(true).dontAnimate();

        Target<Bitmap> target = requestBuilder.into(imageView);
        return new TargetWrapper(requestManager, target);
    }

    /**
     * Clears only when both fields are set, and any Glide exception is printed and swallowed. A
     * second clear() therefore does nothing, because the first one nulls both fields.
     */
    private static void clearTarget(TargetWrapper targetWrapper) {
        if (targetWrapper != null) {
            if (targetWrapper.target != null && targetWrapper.requestManager != null) {
                try {
                    targetWrapper.requestManager.clear(targetWrapper.target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class TargetWrapper {
        private Target target;
        private RequestManager requestManager;

        public TargetWrapper(RequestManager requestManager, Target target) {
            this.requestManager = requestManager;
            this.target = target;
        }

        public void clear() {
            // clearTarget reads the fields, so they can only be nulled after it returns.
            clearTarget(this);
            target = null;
            requestManager = null;
        }
    }

    /* Bitmap */
    public static void loadBitmap(RequestManager rm, ImageView imgV, String url, Transformation<Bitmap> transformation) {
        // The transformation is passed straight to transform(), without the null check the V4
        // methods make. The loading placeholder is looked up by name on each call.
        RequestBuilder<Bitmap> builder = rm.asBitmap()
                .load(url)
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true)
                .placeholder(ResourceLoader.createInstance(imgV.getContext()).getDrawable("libthm_loading_img"));
        builder.into(imgV);
    }

    public static void loadGif(RequestManager rm, ImageView imgV, String url, Transformation<Bitmap> transformation) {
        // Mirrors loadBitmap, but decodes the model as an animated GifDrawable.
        RequestBuilder<GifDrawable> builder =
                rm.asGif()
                        .load(url)
                        .transform(transformation)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true)
                        .placeholder(ResourceLoader.createInstance(imgV.getContext()).getDrawable("libthm_loading_img"));
        builder.into(imgV);
    }
}
