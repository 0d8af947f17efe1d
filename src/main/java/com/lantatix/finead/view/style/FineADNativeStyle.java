/*
 * Complete style for a native ad: background color, corner radius, padding, a style for each part
 * and the binder that maps those parts to views. The Builder writes each field into one instance
 * and build() returns that instance. Fields that are never set stay 0 or null, and padding is only
 * set by the single four-side call.
 */
package com.lantatix.finead.view.style;

import android.content.Context;

import com.lantatix.finead.view.FineADNativeBinder;

/**
 * 네이티브 광고 스타일: 배경, 여백, 모서리, 각 구성요소의 스타일과 뷰 바인더.
 */
public class FineADNativeStyle extends FineADStyle {
    public final Context context;
    /**
     * Stays 0 unless set; getBackgroundColor returns the raw stored value.
     */
    public int backgroundColor;
    public float radius;
    /**
     * The four padding fields are written together by setBannerContentsPadding, in left, top,
     * right, bottom order.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public FineADTAGStyle tag;
    public FineADIconStyle icon;
    public FineADMediaStyle media;
    public FineADTextStyle title;
    public FineADTextStyle description;
    public FineADCTAStyle cta;
    /**
     * Maps the parts to view ids inside the content layout; null unless setBinder is called.
     */
    public FineADNativeBinder binder;

    public FineADNativeStyle(Context context) {
        this.context = context;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        private final FineADNativeStyle style;

        public Builder(Context context) {
            style = new FineADNativeStyle(context);
        }

        public Builder setBackgroundColor(int backgroundColor) {
            style.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setADRadius(int radius) {
            // Widens the int to a float, so 16 becomes 16.0f and is stored by the float overload.
            return setADRadius((float) radius);
        }

        public Builder setADRadius(float radius) {
            style.radius = radius;
            return this;
        }

        /**
         * All four sides must be passed at once; a side cannot be set alone.
         */
        public Builder setBannerContentsPadding(int left, int top, int right, int bottom) {
            style.paddingLeft = left;
            style.paddingTop = top;
            style.paddingRight = right;
            style.paddingBottom = bottom;
            return this;
        }

        public Builder setADTag(FineADTAGStyle tag) {
            style.tag = tag;
            return this;
        }

        public Builder setADIcon(FineADIconStyle icon) {
            style.icon = icon;
            return this;
        }

        public Builder setADMedia(FineADMediaStyle media) {
            style.media = media;
            return this;
        }

        public Builder setADTitle(FineADTextStyle title) {
            style.title = title;
            return this;
        }

        public Builder setADDescription(FineADTextStyle description) {
            style.description = description;
            return this;
        }

        public Builder setADCTA(FineADCTAStyle cta) {
            style.cta = cta;
            return this;
        }

        public Builder setBinder(FineADNativeBinder binder) {
            style.binder = binder;
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls after build() still change the
         * built style.
         */
        public FineADNativeStyle build() {
            return style;
        }
    }
}
