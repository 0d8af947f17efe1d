/*
 * Size and corner radius of a native ad's icon. The Builder writes into one instance, and its int
 * radius setter widens the value to float.
 */
package com.lantatix.finead.view.style;

/**
 * 네이티브 광고 아이콘의 크기(px)와 모서리 반경(px).
 */
public class FineADIconStyle extends FineADStyle {
    public int width;
    public int height;
    public float radius;

    public static class Builder {
        private final FineADIconStyle style = new FineADIconStyle();

        /**
         * Width and height are always set together by this one call.
         */
        public Builder setSize(int width, int height) {
            style.width = width;
            style.height = height;
            return this;
        }

        public Builder setRadius(int radius) {
            // Widens the int to a float, so 8 becomes 8.0f and is stored by the float overload.
            return setRadius((float) radius);
        }

        public Builder setRadius(float radius) {
            style.radius = radius;
            return this;
        }

        public FineADIconStyle build() {
            return style;
        }
    }
}
