/*
 * Style for an install ad, holding the context it was built with and a dark mode flag. The flag is
 * false unless the Builder sets it.
 */
package com.lantatix.finead.view.style;

import android.content.Context;

/**
 * CPI(앱 설치형) 광고 스타일.
 */
public class FineADCPIStyle extends FineADStyle {
    public final Context context;
    public boolean supportDarkMode;

    public FineADCPIStyle(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final FineADCPIStyle style;

        public Builder(Context context) {
            // The context is fixed at construction; only the dark mode flag can be changed
            // afterwards.
            style = new FineADCPIStyle(context);
        }

        public Builder setSupportDarkMode(boolean supportDarkMode) {
            style.supportDarkMode = supportDarkMode;
            return this;
        }

        /**
         * Returns the same instance each time, so later setter calls still affect it.
         */
        public FineADCPIStyle build() {
            return style;
        }
    }
}
