/*
 * Collects the settings of one tooltip through chained with-calls that each return the same
 * builder. ToolTipView reads the text, the colours, the shadow flag, the side and the margins when
 * it styles and places the bubble.
 */
package com.alvolor.talkingtranslator.view.supertooltips;

/**
 * Settings of one tooltip bubble, filled in a chain and read by ToolTipView when
 * ToolTipRelativeLayout.showToolTipForView shows it.
 */
public class ToolTipBuilder {

    public enum AnimationType {
        FROM_MASTER_VIEW,
        FROM_TOP,
        NONE
    }

    public CharSequence text;
    /**
     * Colours are ARGB ints. If left unset they stay 0, which is fully transparent.
     */
    public int color;
    public int textColor;
    public boolean shadow;
    public AnimationType animationType = AnimationType.FROM_MASTER_VIEW;
    /**
     * The bubble is placed below the anchor unless this is set to false.
     */
    public boolean showBellow = true;
    public int marginLeft, marginTop, marginRight, marginBottom;

    public ToolTipBuilder withText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToolTipBuilder withColor(int color) {
        this.color = color;
        return this;
    }

    public ToolTipBuilder withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToolTipBuilder withShadow() {
        // This can only turn the shadow on. ToolTipView then gives the bubble a 4 dp elevation.
        this.shadow = true;
        return this;
    }

    public ToolTipBuilder withAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }

    /**
     * true shows the bubble under the anchor view, false above it.
     */
    public ToolTipBuilder withShowBellow(boolean showBellow) {
        this.showBellow = showBellow;
        return this;
    }

    /**
     * ToolTipView shifts the bubble right by left and left by right. It uses top only below the
     * anchor and bottom only above it.
     */
    public ToolTipBuilder withMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }
}
