/*
 * Holds the settings of a photo theme and is stored as JSON through GSONData. getResizingRectF
 * scales the stored crop rect from the picture's original size to the size it is asked for. copy()
 * builds a separate instance by parsing this object's toString() text with Gson. All other state
 * sits in private fields behind plain getters and setters that store and return references
 * unchanged.
 */
package com.obdevan.keyboard.keyboard.data;

import android.graphics.RectF;

import com.lantatix.common.data.GSONData;
import com.obdevan.keyboard.activity.view.colorpickerview.ColorEnvelope;
import com.obdevan.keyboard.keyboard.theme.KeyDescript;

/**
 * How a photo (or GIF) theme uses its picture, as set in the crop screen and stored with the
 * theme as JSON: the crop rect (in the picture's original size) and the crop frame, the keyboard
 * size it was made for, the GIF's delay and repeats, the picture's alpha, brightness, saturation
 * and blur, the key font size and colours, and the shadows.
 */
public class PhotoCropData extends GSONData {
    private RectF rectF;
    private RectF frameRectF;
    /**
     * Read as [width, height]. getResizingRectF scales only when both entries are greater than 0.
     */
    private int[] originalSize;
    private int[] keyboardSize;
    /**
     * A new instance starts at 1. When Gson builds one through the no-argument constructor, JSON
     * without a delay keeps this 1.
     */
    private float delay = 1.f;
    private int repeatCount;
    private int alpha;
    private int bright;
    private boolean saturation;
    private int blur;
    private int fontSize;
    private boolean brightKey;
    private KeyDescript normalKeyTheme;
    private KeyDescript funcKeyTheme;
    private ColorEnvelope buttonColorEnvelope;
    private ColorEnvelope fontColorEnvelope;
    private boolean enableShadow;
    private boolean enableButtonShadow;
    /** The picture's source. */
    public String originalUri;

    /** The crop rect for the picture at this size (the stored rect is in its original size). */
    public RectF getResizingRectF(int width, int height) {
        // With no crop set there is nothing to scale, so the result is null.
        if (rectF == null) return null;
        // Without a usable original size, this returns an unscaled copy so the caller can change
        // it without touching the stored rect.
        if (originalSize == null || originalSize[0] <= 0 || originalSize[1] <= 0) return new RectF(rectF);
        // Each axis scales on its own. Example: original 1000x500 drawn at 500x250 gives sx = sy =
        // 0.5, so (100, 50, 600, 300) becomes (50, 25, 300, 150). Unequal ratios would stretch the
        // rect.
        float sx = (float) width / originalSize[0];
        float sy = (float) height / originalSize[1];
        return new RectF(rectF.left * sx, rectF.top * sy, rectF.right * sx, rectF.bottom * sy);
    }

    public PhotoCropData copy() {
        // Rebuilding from text gives new RectF, array, KeyDescript and ColorEnvelope objects, so
        // edits to the copy do not reach this instance.
        PhotoCropData copy = new com.google.gson.Gson().fromJson(toString(), PhotoCropData.class);
        // Gson returns null for empty text, so a fresh instance with the defaults is returned
        // instead of null.
        return copy == null ? new PhotoCropData() : copy;
    }

    /**
     * These getters hand out the stored objects themselves. Changing a returned RectF or array
     * changes this data.
     */
    public RectF getRectF() { return rectF; }
    public void setRectF(RectF rectF) { this.rectF = rectF; }
    public RectF getFrameRectF() { return frameRectF; }
    public void setFrameRectF(RectF frameRectF) { this.frameRectF = frameRectF; }
    public int[] getOriginalSize() { return originalSize; }
    /**
     * The setter keeps the caller's array, so later writes to that array change the size that
     * getResizingRectF scales by.
     */
    public void setOriginalSize(int[] originalSize) { this.originalSize = originalSize; }
    public int[] getKeyboardSize() { return keyboardSize; }
    public void setKeyboardSize(int[] keyboardSize) { this.keyboardSize = keyboardSize; }
    public float getDelay() { return delay; }
    public void setDelay(float delay) { this.delay = delay; }
    public int getRepeatCount() { return repeatCount; }
    public void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }
    public int getAlpha() { return alpha; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
    public int getBright() { return bright; }
    public void setBright(int bright) { this.bright = bright; }
    public boolean isSaturation() { return saturation; }
    public void setSaturation(boolean saturation) { this.saturation = saturation; }
    public int getBlur() { return blur; }
    public void setBlur(int blur) { this.blur = blur; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public boolean isBrightKey() { return brightKey; }
    public void setBrightKey(boolean brightKey) { this.brightKey = brightKey; }
    public KeyDescript getNormalKeyTheme() { return normalKeyTheme; }
    public void setNormalKeyTheme(KeyDescript normalKeyTheme) { this.normalKeyTheme = normalKeyTheme; }
    public KeyDescript getFuncKeyTheme() { return funcKeyTheme; }
    public void setFuncKeyTheme(KeyDescript funcKeyTheme) { this.funcKeyTheme = funcKeyTheme; }
    public ColorEnvelope getButtonColorEnvelope() { return buttonColorEnvelope; }
    public void setButtonColorEnvelope(ColorEnvelope buttonColorEnvelope) { this.buttonColorEnvelope = buttonColorEnvelope; }
    public ColorEnvelope getFontColorEnvelope() { return fontColorEnvelope; }
    public void setFontColorEnvelope(ColorEnvelope fontColorEnvelope) { this.fontColorEnvelope = fontColorEnvelope; }
    public boolean isEnableShadow() { return enableShadow; }
    public void setEnableShadow(boolean enableShadow) { this.enableShadow = enableShadow; }
    public boolean isEnableButtonShadow() { return enableButtonShadow; }
    public void setEnableButtonShadow(boolean enableButtonShadow) { this.enableButtonShadow = enableButtonShadow; }
}
