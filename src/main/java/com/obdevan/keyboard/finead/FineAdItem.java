/*
 * Ad record with an id, an image URL and a click URL, serialized through GSONData, that can draw
 * its image into an ImageView via Picasso. drawOnView starts an asynchronous load and reports to
 * the optional listener: true once the bitmap is set on the view, and false from either failure
 * callback or if starting the load throws.
 */
package com.obdevan.keyboard.finead;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.lantatix.common.data.GSONData;
import com.obdevan.keyboard.util.ImageLoadTarget;
import com.obdevan.keyboard.util.PicassoHelper;
import com.squareup.picasso.Picasso;

public class FineAdItem extends GSONData {
    public String adId;
    public String imageUrl;
    public String clickUrl;
    // Keeps the current load target strongly reachable while its image is loading.
    private transient ImageLoadTarget loadTarget;

    public interface OnFineAdItemDrawListener {
        public void onFineAdItemDraw(boolean successful);
    }

    public void drawOnView(final ImageView view, final OnFineAdItemDrawListener listener) {
        try {
            // Each call overwrites loadTarget, so only the latest load's target stays referenced
            // by this item.
            PicassoHelper.getPicasso(view.getContext()).load(Uri.parse(imageUrl)).into(loadTarget = new ImageLoadTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    view.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onFineAdItemDraw(true);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    if (listener != null) {
                        listener.onFineAdItemDraw(false);
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable drawable) {
                    if (listener != null) {
                        listener.onFineAdItemDraw(false);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while starting the load, such as from parsing imageUrl, still reports
            // false to the listener, so callers always get a result.
            e.printStackTrace();
            if (listener != null) {
                listener.onFineAdItemDraw(false);
            }
        }
    }
}
