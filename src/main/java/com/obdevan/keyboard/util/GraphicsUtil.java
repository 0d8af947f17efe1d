/*
 * Collects the drawing helpers used to paint keys and theme images: colour arithmetic and filters,
 * shadows, text measured and fitted into key rectangles, drawables placed, centred or mirrored on
 * a canvas, and bitmap conversion, blurring, loading and saving. The methods share no state, and
 * most of them return early or return null on null input. Several measure with a paint and then
 * restore its text size or alignment, so the caller's paint is left as it was.
 */
package com.obdevan.keyboard.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdevan.keyboard.keyboard.config.ShadowStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The keyboard's drawing helpers: unit conversion, colours, tinting, shadows, fitting drawables and
 * text into key rectangles, and bitmap conversions. The plain conversions hand on to
 * {@link com.lantatix.common.util.GraphicsUtil}.
 */
public class GraphicsUtil {

    /** drawString alignment: the low bits place the text across (0 left, 2 centre, 4 right), the high bits down (0 top, 32 centre, 64 bottom). */
    public static final int ALIGN_LEFT = 0;
    /**
     * These are bit flags to OR together; ALIGN_LEFT and ALIGN_TOP are 0, so they apply when no
     * bit is set. Because of the order of the tests in drawString, ALIGN_RIGHT wins over
     * ALIGN_HCENTER and ALIGN_BOTTOM wins over ALIGN_VCENTER when both are set.
     */
    public static final int ALIGN_HCENTER = 2;
    public static final int ALIGN_RIGHT = 4;
    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_VCENTER = 32;
    public static final int ALIGN_BOTTOM = 64;

    public static int dpToPixel(Context context, double dp) {
        return com.lantatix.common.util.GraphicsUtil.dpToPixel(context, dp);
    }

    public static int spToPixel(Context context, float sp) {
        return com.lantatix.common.util.GraphicsUtil.spToPixel(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return com.lantatix.common.util.GraphicsUtil.getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        return com.lantatix.common.util.GraphicsUtil.getStatusBarHeight(context);
    }

    // ----- colours -----

    public static int colorWithAlpha(int color, float alpha) {
        return com.lantatix.common.util.GraphicsUtil.colorWithAlpha(color, alpha);
    }

    /** The colour with its alpha replaced by alpha (0..1). */
    public static int makeAlphaColor(int color, float alpha) {
        // alpha is scaled to 0..255 and clamped; 0.5 gives round(127.5) = 128, so 0xFF336699
        // becomes 0x80336699.
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255f)));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /** The colour made fully opaque. */
    public static int removeAlphaColor(int color) {
        // Setting all the alpha bits leaves the colour channels unchanged.
        return color | 0xFF000000;
    }

    public static boolean isColorLight(int color) {
        // Uses the luma weights 0.299, 0.587 and 0.114: pure green gives a darkness of 0.413 and
        // counts as light, while pure red gives 0.701 and counts as dark.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.5;
    }

    /** The colour of the bitmap's centre pixel. */
    public static int getCenterColor(Bitmap bitmap) {
        // A null or empty bitmap gives 0, a fully transparent colour.
        if (bitmap == null || bitmap.getWidth() < 1 || bitmap.getHeight() < 1) return 0;
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Tints the drawable with the colour (SRC_IN, so only its shape keeps showing). */
    public static void setImageColor(Drawable drawable, int color) {
        if (drawable == null) return;
        // mutate is called first so the filter doesn't reach other drawables that share the same
        // resource state.
        drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public static void setImageViewColor(ImageView imageView, int color) {
        if (imageView == null) return;
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Sets the colours on the view, or on every text view inside it. */
    public static void setTextColor(View view, ColorStateList colors) {
        if (view == null || colors == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colors);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses through nested groups; views that are neither text views nor groups are
            // left alone.
            for (int i = 0; i < group.getChildCount(); i++) setTextColor(group.getChildAt(i), colors);
        }
    }

    /** Paints the view's background in the theme's action-bar colour (colorPrimary). */
    public static void setActionbarBackgroundThemeColor(Context context, View view) {
        if (context == null || view == null) return;
        TypedValue value = new TypedValue();
        // With resolveRefs true, a colour comes back inline in data; otherwise the attribute
        // points at a colour resource, which is read with the theme.
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                view.setBackgroundColor(value.data);
            } else if (value.resourceId != 0) {
                view.setBackgroundColor(context.getResources().getColor(value.resourceId, context.getTheme()));
            }
        }
    }

    /**
     * Brightness and black-and-white of the photo themes: bright (-50..50 on the edit screen)
     * shifts each channel by bright * 2.55; saturation true turns the picture grey.
     */
    public static ColorMatrixColorFilter getColorMatrixColorFilter(int bright, boolean saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns the picture grey, and 1 keeps its colours.
        matrix.setSaturation(saturation ? 0f : 1f);
        // For example, bright 20 adds 51 to red, green and blue, and -50 subtracts 127.5; alpha is
        // untouched.
        float b = bright * 2.55f;
        ColorMatrix brightness = new ColorMatrix(new float[]{
                1, 0, 0, 0, b,
                0, 1, 0, 0, b,
                0, 0, 1, 0, b,
                0, 0, 0, 1, 0});
        // postConcat applies the brightness step after the saturation step.
        matrix.postConcat(brightness);
        return new ColorMatrixColorFilter(matrix);
    }

    public static Bitmap getBitmapWithColorFilter(Bitmap src, ColorFilter filter) {
        if (src == null) return null;
        // The source bitmap is left as it is; the filtered result is a new ARGB bitmap of the same
        // size.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(filter);
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    // ----- shadows -----

    /** Sets the style's shadow on the paint; null clears it. */
    public static void setShadow(Paint paint, ShadowStyle style) {
        if (paint == null) return;
        if (style == null) {
            paint.clearShadowLayer();
        } else {
            // A radius of 0 would remove the shadow layer, so the style's radius is raised to at
            // least 0.01 to keep a sharp shadow.
            paint.setShadowLayer(Math.max(style.radius, 0.01f), style.dx, style.dy, style.color);
        }
    }

    public static void setShadowTextView(ShadowStyle style, TextView textView) {
        if (textView == null) return;
        if (style == null) {
            // A zero radius removes the text view's shadow.
            textView.setShadowLayer(0, 0, 0, 0);
        } else {
            textView.setShadowLayer(Math.max(style.radius, 0.01f), style.dx, style.dy, style.color);
        }
    }

    /** The drawable's shape filled with the shadow colour, blurred by its radius and moved by dx/dy. */
    public static Drawable getShadowDrawable(Context context, Drawable drawable, ShadowStyle style) {
        if (drawable == null || style == null) return null;
        Bitmap src = drawableToBitmap(drawable);
        if (src == null) return null;
        Paint blur = new Paint();
        if (style.radius > 0) blur.setMaskFilter(new BlurMaskFilter(style.radius, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        // extractAlpha blurs the shape's alpha and writes into offset where the blurred mask
        // starts; the offset is negative because the blur spreads the mask outward.
        Bitmap alpha = src.extractAlpha(blur, offset);
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.color);
        // The paint colours the mask, and the mask is shifted by dx and dy; any part that lands
        // outside the source's size is cut off.
        new Canvas(out).drawBitmap(alpha, offset[0] + style.dx, offset[1] + style.dy, paint);
        BitmapDrawable result = new BitmapDrawable(context != null ? context.getResources() : null, out);
        result.setBounds(0, 0, out.getWidth(), out.getHeight());
        return result;
    }

    // ----- text -----

    public static float getTextWidth(Paint paint, String text) {
        if (paint == null || text == null) return 0;
        return paint.measureText(text);
    }

    public static float calcfontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This is the full line height from the top of the ascent to the bottom of the descent;
        // ascent is negative, so the difference is positive.
        return fm.descent - fm.ascent;
    }

    /** The largest text size at which text fits into width x height (the paint keeps its size). */
    public static float calcFitFontSizeForRect(Paint paint, String text, float width, float height) {
        if (paint == null || text == null || text.isEmpty() || width <= 0 || height <= 0) return 0;
        float saved = paint.getTextSize();
        // Measuring at a fixed size of 100 and then scaling works because text width and height
        // grow in proportion to the text size.
        paint.setTextSize(100f);
        float w = paint.measureText(text);
        float h = calcfontHeight(paint);
        paint.setTextSize(saved);
        // If the text measures nothing, the paint's current size is returned unchanged.
        if (w <= 0 || h <= 0) return saved;
        // For example, text 250 px wide and 117 px tall at size 100, fitted into a 50 x 60
        // rectangle, gives min(20, 51.3) = 20.
        return Math.min(100f * width / w, 100f * height / h);
    }

    /** Draws text into the rectangle, placed by align (see ALIGN_*). */
    public static void drawString(Canvas canvas, Paint paint, Rect rect, String text, int align) {
        if (canvas == null || paint == null || rect == null || text == null) return;
        Paint.Align saved = paint.getTextAlign();
        // Measuring with LEFT alignment makes x the text's left edge; the paint's own alignment is
        // restored after drawing.
        paint.setTextAlign(Paint.Align.LEFT);
        float w = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x;
        if ((align & ALIGN_RIGHT) != 0) x = rect.right - w;
        else if ((align & ALIGN_HCENTER) != 0) x = rect.left + (rect.width() - w) / 2f;
        else x = rect.left;
        float y;
        if ((align & ALIGN_BOTTOM) != 0) y = rect.bottom - fm.descent;
        else if ((align & ALIGN_VCENTER) != 0) y = rect.top + (rect.height() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        else y = rect.top - fm.ascent;
        canvas.drawText(text, x, y, paint);
        paint.setTextAlign(saved);
    }

    // ----- drawables on a canvas -----

    public static void drawImage(Canvas canvas, Drawable drawable, Rect rect) {
        if (rect == null) return;
        drawImage(canvas, drawable, rect.left, rect.top, rect.right, rect.bottom);
    }

    public static void drawImage(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
        if (canvas == null || drawable == null) return;
        // Setting the bounds changes the drawable itself, so the most recent call decides where it
        // draws next.
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    /** Draws the drawable at its own size in the middle of the rectangle. */
    public static void drawImageCenter(Canvas canvas, Drawable drawable, Rect rect) {
        if (canvas == null || drawable == null || rect == null) return;
        // A drawable without an intrinsic size reports -1, as a colour drawable does, and then
        // fills the rectangle in that direction.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : rect.width();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : rect.height();
        int l = rect.centerX() - w / 2;
        int t = rect.centerY() - h / 2;
        drawImage(canvas, drawable, l, t, l + w, t + h);
    }

    /**
     * The largest rectangle with the drawable's aspect ratio that fits into rect scaled by ratio,
     * centred in rect.
     */
    public static void calcFitCenter(Drawable drawable, Rect rect, Rect out, float ratio) {
        if (drawable == null || rect == null || out == null) return;
        float availW = rect.width() * ratio;
        float availH = rect.height() * ratio;
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        float w = availW, h = availH;
        // Without an intrinsic size, the whole scaled area is used.
        if (iw > 0 && ih > 0) {
            // The smaller of the two scales keeps the aspect ratio and fits both sides: a 20 x 20
            // drawable in a 100 x 50 rectangle at 0,0 with ratio 0.8 has 80 x 40 available, gets
            // scale 2, and out becomes 30,5,70,45.
            float scale = Math.min(availW / iw, availH / ih);
            w = iw * scale;
            h = ih * scale;
        }
        int l = Math.round(rect.exactCenterX() - w / 2f);
        int t = Math.round(rect.exactCenterY() - h / 2f);
        out.set(l, t, l + Math.round(w), t + Math.round(h));
    }

    public static void drawImageFitCenter(Canvas canvas, Drawable drawable, Rect rect, float ratio) {
        if (canvas == null || drawable == null || rect == null) return;
        Rect fit = new Rect();
        calcFitCenter(drawable, rect, fit, ratio);
        drawImage(canvas, drawable, fit);
    }

    /** drawImageFitCenter mirrored left to right around the rectangle's centre. */
    public static void drawImageHFlipFitCenter(Canvas canvas, Drawable drawable, Rect rect, float ratio) {
        if (canvas == null || drawable == null || rect == null) return;
        canvas.save();
        // Mirroring around the rectangle's centre keeps the image inside the same rectangle;
        // restore undoes the scale for later drawing.
        canvas.scale(-1f, 1f, rect.exactCenterX(), rect.exactCenterY());
        drawImageFitCenter(canvas, drawable, rect, ratio);
        canvas.restore();
    }

    public static Drawable reversDrawableHorizontal(Drawable drawable) {
        Bitmap bitmap = drawableToBitmap(drawable);
        // If no bitmap can be made, the drawable is returned unflipped.
        if (bitmap == null) return drawable;
        Matrix m = new Matrix();
        m.preScale(-1f, 1f);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        return new BitmapDrawable(null, flipped);
    }

    public static Drawable deepCopyDrawable(Drawable drawable) {
        if (drawable == null) return null;
        Drawable.ConstantState state = drawable.getConstantState();
        // Without a constant state, the same drawable is returned instead of a copy; otherwise
        // mutate keeps later changes to the copy from reaching the original's shared state.
        if (state == null) return drawable;
        return state.newDrawable().mutate();
    }

    public static void startGif(Drawable drawable) {
        // isRunning is checked so that repeated calls don't restart an animation that is already
        // playing.
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) ((Animatable) drawable).start();
    }

    public static void stopGif(Drawable drawable) {
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) ((Animatable) drawable).stop();
    }

    // ----- bitmaps -----

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A BitmapDrawable's own bitmap is returned itself, not a copy; getBitmapFromDrawable is
        // the variant that copies it.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A drawable without an intrinsic size is drawn at the size of its bounds, or at 1 px when
        // the bounds are empty too.
        if (w <= 0 || h <= 0) {
            Rect b = drawable.getBounds();
            w = b.width() > 0 ? b.width() : 1;
            h = b.height() > 0 ? b.height() : 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect old = new Rect(drawable.getBounds());
        // The bounds are moved to the bitmap's origin for drawing and then restored, so the
        // drawable keeps its place in its view.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // A colour drawable becomes a single pixel of that colour.
            bitmap.eraseColor(((ColorDrawable) drawable).getColor());
            return bitmap;
        }
        // The caller owns (and recycles) the result, so a BitmapDrawable's own bitmap is copied.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        }
        return drawableToBitmap(drawable);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        // An invalid size returns the input bitmap itself, not a copy.
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A box blur of the given radius (three passes come close to a Gaussian). */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The blur works on a mutable copy, so the input bitmap is never changed; a radius below 1
        // returns that copy unblurred.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || w < 1 || h < 1) return out;
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass blurs the rows into tmp and then the columns back into px, so px holds the
        // result after every pass.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, tmp, w, h, radius, true);
            boxBlur(tmp, px, w, h, radius, false);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        // In a horizontal pass each line is a row of w pixels; otherwise each line is a column of
        // h pixels, read with a stride of w.
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            // Seeds the running sums with the window -r..r around index 0; indexes past either end
            // are clamped to the edge pixel, so r = 1 sums pixels 0, 0 and 1, and count always
            // ends at 2r + 1.
            for (int i = -r; i <= r; i++) {
                int k = Math.max(0, Math.min(len - 1, i));
                int c = in[horizontal ? line * w + k : k * w + line];
                // Alpha is read with an unsigned shift, so colours whose top bit is set don't turn
                // negative.
                a += c >>> 24; rr += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[horizontal ? line * w + i : i * w + line] =
                        ((int) (a / count) << 24) | ((int) (rr / count) << 16) | ((int) (g / count) << 8) | (int) (b / count);
                // After pixel i is written, the window slides one step: the pixel leaving at i - r
                // is subtracted and the pixel entering at i + r + 1 is added, both clamped to the
                // line, so each pixel costs the same whatever the radius.
                int outK = Math.max(0, Math.min(len - 1, i - r));
                int inK = Math.max(0, Math.min(len - 1, i + r + 1));
                int co = in[horizontal ? line * w + outK : outK * w + line];
                int ci = in[horizontal ? line * w + inK : inK * w + line];
                a += (ci >>> 24) - (co >>> 24);
                rr += ((ci >> 16) & 0xFF) - ((co >> 16) & 0xFF);
                g += ((ci >> 8) & 0xFF) - ((co >> 8) & 0xFF);
                b += (ci & 0xFF) - (co & 0xFF);
            }
        }
    }

    /** The bitmap with its corners rounded by radius. */
    public static Bitmap getRoundBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap only inside
        // the mask, which leaves the corners transparent.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** Loads the image at url (blocking: call it off the main thread) cropped to width x height with rounded corners. */
    public static Bitmap getRoundBitmap(Context context, String url, int width, int height, int radius) throws Exception {
        // The image is loaded center-cropped before rounding, so the corners are cut from a
        // picture that fills the whole size.
        return getRoundBitmap(getFixedBitmap(context, url, width, height, true), radius);
    }

    /**
     * Loads the image at url (blocking: call it off the main thread) at width x height: cropped to
     * fill it when centerCrop, else scaled to fit inside it.
     */
    public static Bitmap getFixedBitmap(Context context, String url, int width, int height, boolean centerCrop) throws Exception {
        if (context == null || url == null) return null;
        if (centerCrop) {
            // submit(width, height).get() waits for Glide's load on the calling thread and throws
            // if the load fails; using the application context keeps the request independent of
            // any activity's lifecycle.
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).centerCrop().submit(width, height).get();
        }
        return Glide.with(context.getApplicationContext()).asBitmap().load(url).fitCenter().submit(width, height).get();
    }

    public static boolean compressBitmap(Uri uri, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (uri == null || bitmap == null) return false;
        // The URI's path is used directly as a file path, and any missing parent folders are
        // created.
        String path = uri.getPath();
        if (path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is set to 100; PNG ignores the quality value.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /** Writes the bitmap as a PNG into the app's cache and returns the file's path (null on failure). */
    public static String saveBitmapAsPng(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) return null;
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) dir.mkdirs();
        // File names differ by the time of writing in milliseconds.
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

    /** Whether the image behind uri is a PNG (by its decoded type). */
    public static boolean isPNG(Context context, Uri uri) {
        if (context == null || uri == null) return false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded, so no pixels are loaded; the stream is closed
            // afterwards, and any failure reports false.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return "image/png".equals(options.outMimeType);
        } catch (Exception e) {
            return false;
        }
    }
}
