/*
 * Style for an ad text: its string, color, size, line limit and typeface. The Builder writes each
 * value into one instance and build() returns that instance, so setter calls after build() still
 * change it. The int text size setter widens the value to float.
 */
package com.lantatix.finead.view.style;

import android.graphics.Typeface;

/**
 * 광고 텍스트(제목, 설명, 버튼) 스타일. 0 또는 null 인 값은 지정하지 않은 것으로 본다.
 */
public class FineADTextStyle extends FineADStyle {
    /**
     * For the close dialog buttons, this string replaces the default label.
     */
    public String text;
    public int textColor;
    public float textSize;
    /**
     * Stays 0 unless setMaxLines is called.
     */
    public int maxLines;
    public Typeface typeface;

    public static class Builder {
        private final FineADTextStyle style = new FineADTextStyle();

        public Builder setText(String text) {
            style.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            style.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            // Widens the int to a float, so 14 becomes 14.0f and is stored by the float overload.
            return setTextSize((float) textSize);
        }

        public Builder setTextSize(float textSize) {
            style.textSize = textSize;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            style.maxLines = maxLines;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            style.typeface = typeface;
            return this;
        }

        /**
         * Returns the same instance each time rather than a copy.
         */
        public FineADTextStyle build() {
            return style;
        }
    }
}
