/*
 * Style for a native ad's call-to-action button, holding its text style and maximum width together
 * with the context it was built with. The Builder writes into one instance and build() returns it.
 */
package com.lantatix.finead.view.style;

import android.content.Context;

/**
 * 네이티브 광고의 CTA(설치하기 등) 버튼 스타일.
 */
public class FineADCTAStyle extends FineADStyle {
    public final Context context;
    public FineADTextStyle text;
    /**
     * Stays 0 unless setButtonMaxWidth is called.
     */
    public int buttonMaxWidth;

    public FineADCTAStyle(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final FineADCTAStyle style;

        public Builder(Context context) {
            style = new FineADCTAStyle(context);
        }

        public Builder setText(FineADTextStyle text) {
            style.text = text;
            return this;
        }

        public Builder setButtonMaxWidth(int buttonMaxWidth) {
            style.buttonMaxWidth = buttonMaxWidth;
            return this;
        }

        /**
         * Returns the same instance each time, so later setter calls still affect it.
         */
        public FineADCTAStyle build() {
            return style;
        }
    }
}
