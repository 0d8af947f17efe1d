package com.obdevan.keyboard.util.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.jalvano.feature.gif.glide.KbdGifDrawable;
import com.obdevan.keyboard.activity.view.simplecropview.CropImageView;
import com.obdevan.keyboard.keyboard.data.PhotoCropData;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts every frame of a GIF background to the crop the user chose (the crop GIF the keyboard
 * shows), and scales each cut frame to the keyboard's size with the chosen brightness and
 * black-and-white (the theme's thumbnail GIF). Runs on its own thread once execute() is called and
 * reports progress (0..1) and the two frame lists on the main thread; cancel() stops it.
 */
public class EditBitmapFromGifDrawable {
    public interface Callback {
        void onUpdate(double progress);

        void onFinished(boolean isSuccess, List<Bitmap> bitmaps, List<Bitmap> cropBitmaps);
    }

    private final KbdGifDrawable gifDrawable;
    private final View keyboardView;
    private final CropImageView cropView;
    private final PhotoCropData photoCropData;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public EditBitmapFromGifDrawable(KbdGifDrawable gifDrawable, View keyboardView, CropImageView cropView,
                                     PhotoCropData photoCropData, Callback callback) {
        this.gifDrawable = gifDrawable;
        this.keyboardView = keyboardView;
        this.cropView = cropView;
        this.photoCropData = photoCropData;
        this.callback = callback;
    }

    public void execute() {
        // the crop and the keyboard's size are read here, on the main thread
        RectF crop = photoCropData != null && photoCropData.getRectF() != null ? photoCropData.getRectF()
                : (cropView != null ? cropView.getActualCropRect() : null);
        int thumbW = keyboardView != null ? keyboardView.getWidth() : 0;
        int thumbH = keyboardView != null ? keyboardView.getHeight() : 0;
        new Thread(() -> edit(crop, thumbW, thumbH), "EditBitmapFromGifDrawable").start();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }

    private void edit(RectF crop, int thumbW, int thumbH) {
        List<Bitmap> bitmaps = new ArrayList<>();
        List<Bitmap> cropBitmaps = new ArrayList<>();
        boolean ok = false;
        try {
            GifDecoder decoder = gifDrawable.getDecoder();
            int count = decoder.getFrameCount();
            decoder.resetFrameIndex();
            Paint thumbPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (photoCropData != null) {
                thumbPaint.setColorFilter(GraphicsUtil.getColorMatrixColorFilter(photoCropData.getBright(), photoCropData.isSaturation()));
            }
            for (int i = 0; i < count && !cancelled; i++) {
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                if (frame == null) continue;
                Rect r = cropRect(crop, frame.getWidth(), frame.getHeight());
                Bitmap cut = Bitmap.createBitmap(frame, r.left, r.top, r.width(), r.height());
                cropBitmaps.add(cut);
                int w = thumbW > 0 ? thumbW : cut.getWidth();
                int h = thumbH > 0 ? thumbH : cut.getHeight();
                Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                new Canvas(thumb).drawBitmap(cut, null, new Rect(0, 0, w, h), thumbPaint);
                bitmaps.add(thumb);
                final double progress = (i + 1) / (double) count;
                handler.post(() -> { if (!cancelled) callback.onUpdate(progress * 0.5); });
            }
            ok = !cancelled && !cropBitmaps.isEmpty();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        final boolean success = ok;
        handler.post(() -> { if (!cancelled) callback.onFinished(success, bitmaps, cropBitmaps); });
    }

    /** The crop in frame pixels, kept inside the frame; the whole frame when there is no crop. */
    private static Rect cropRect(RectF crop, int width, int height) {
        if (crop == null || crop.width() < 1 || crop.height() < 1) return new Rect(0, 0, width, height);
        int l = Math.max(0, Math.min(width - 1, Math.round(crop.left)));
        int t = Math.max(0, Math.min(height - 1, Math.round(crop.top)));
        int r = Math.max(l + 1, Math.min(width, Math.round(crop.right)));
        int b = Math.max(t + 1, Math.min(height, Math.round(crop.bottom)));
        return new Rect(l, t, r, b);
    }
}
