/*
 * Holds one hand-drawing item: a brush or color choice for the pickers, or an entry carrying a
 * point, mode and color. Each constructor fills a different subset of fields and leaves the rest
 * at zero or null, while the Builder sets any field through the setters. Equality and hashing use
 * mode alone.
 */
package com.obdevan.keyboard.keyboard.view.handdraw;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.lantatix.common.data.GSONData;

public class HandDrawingData extends GSONData {
    public Bitmap bitmap; // 비트맵
    public int mode; // 모드
    public String action; // 액션
    public PointF pointF; // 좌표값
    @ColorInt
    public int colorInt;
    public int brushWidth;
    @DrawableRes
    public int brushRes;
    @DrawableRes
    public int drawableRes;// 이미지
    @DrawableRes
    public int drawableSelectedRes;

    public HandDrawingData() {
    }

    /**
     * Used for color entries; mode stays 0, so all color-only entries are equal to one another
     * under equals.
     */
    public HandDrawingData(int colorInt) {
        this.colorInt = colorInt;
    }

    public HandDrawingData(int mode, @DrawableRes int drawableRes) {
        this.mode = mode;
        this.drawableRes = drawableRes;
    }

    public HandDrawingData(int mode, @DrawableRes int brushRes, @DrawableRes int drawableRes) {
        this.mode = mode;
        this.brushRes = brushRes;
        this.drawableRes = drawableRes;
    }

    public HandDrawingData(PointF pointF, int mode) {
        this.pointF = pointF;
        this.mode = mode;
    }

    public HandDrawingData(PointF pointF, int mode, int colorInt) {
        this.pointF = pointF;
        this.mode = mode;
        this.colorInt = colorInt;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two entries with the same mode are equal even when their colors, points or bitmaps
        // differ. For example, new HandDrawingData(0xffff0000) equals new
        // HandDrawingData(0xff0000ff) because both have mode 0. Any other object falls back to the
        // inherited equals.
        if(obj instanceof HandDrawingData) {
            return ((HandDrawingData) obj).mode == this.mode;
        }else {
            return super.equals(obj);
        }

    }

    @Override
    public int hashCode() {
        // This matches equals: equal entries share a mode, so they share a hash.
        return mode;
    }

    public String getAction() {
        return action;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBrushRes() {
        return brushRes;
    }

    public int getBrushWidth() {
        return brushWidth;
    }

    public int getColorInt() {
        return colorInt;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getDrawableSelectedRes() {
        return drawableSelectedRes;
    }

    public int getMode() {
        return mode;
    }

    public PointF getPointF() {
        return pointF;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBrushRes(int brushRes) {
        this.brushRes = brushRes;
    }

    public void setBrushWidth(int brushWidth) {
        this.brushWidth = brushWidth;
    }

    public void setColorInt(int colorInt) {
        this.colorInt = colorInt;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setDrawableSelectedRes(int drawableSelectedRes) {
        this.drawableSelectedRes = drawableSelectedRes;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }

    public static final class Builder {
        /**
         * One instance is created per Builder and changed by every with call. build returns that
         * same object, so calling build twice gives one shared instance, and later with calls
         * change an object already returned.
         */
        public HandDrawingData handDrawingData = new HandDrawingData();

        public static Builder aHandDrawingData() {
            return new Builder();
        }

        public Builder withAction(String action) {
            handDrawingData.setAction(action);
            return this;
        }

        public Builder withBitmap(Bitmap bitmap) {
            handDrawingData.setBitmap(bitmap);
            return this;
        }

        public Builder withBrushRes(int brushRes) {
            handDrawingData.setBrushRes(brushRes);
            return this;
        }

        public Builder withBrushWidth(int brushWidth) {
            handDrawingData.setBrushWidth(brushWidth);
            return this;
        }

        public Builder withColorInt(int colorInt) {
            handDrawingData.setColorInt(colorInt);
            return this;
        }

        public Builder withDrawableRes(int drawableRes) {
            handDrawingData.setDrawableRes(drawableRes);
            return this;
        }

        public Builder withDrawableSelectedRes(int drawableSelectedRes) {
            handDrawingData.setDrawableSelectedRes(drawableSelectedRes);
            return this;
        }

        public Builder withMode(int mode) {
            handDrawingData.setMode(mode);
            return this;
        }

        public Builder withPointF(PointF pointF) {
            handDrawingData.setPointF(pointF);
            return this;
        }

        public HandDrawingData build() {
            return handDrawingData;
        }
    }
}
