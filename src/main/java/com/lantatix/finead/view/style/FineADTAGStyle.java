/*
 * Style of a native ad's tag: its visibility, background color, and which corners are rounded and
 * by how much. The Builder writes into one instance and returns it from build().
 */
package com.lantatix.finead.view.style;

/**
 * 광고 표시 태그("AD")의 노출 여부, 배경색, 모서리. corners 는 둥글게 할 모서리의 비트 묶음이다.
 */
public class FineADTAGStyle extends FineADStyle {
    public int visibility;
    public int backgroundColor;
    /**
     * Always set together with radius through the builder's setRadius, so the corner mask and the
     * radius never come from different calls.
     */
    public int corners;
    public float radius;

    public static class Builder {
        private final FineADTAGStyle style = new FineADTAGStyle();

        public Builder setVisibility(int visibility) {
            style.visibility = visibility;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            style.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Sets the corner mask and the radius in one call; there is no way to set only one of
         * them.
         */
        public Builder setRadius(int corners, float radius) {
            style.corners = corners;
            style.radius = radius;
            return this;
        }

        public FineADTAGStyle build() {
            return style;
        }
    }
}
