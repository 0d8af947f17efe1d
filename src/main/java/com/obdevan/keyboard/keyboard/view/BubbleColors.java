/*
 * Derives four opaque ARGB colors for a bubble from a keyboard theme style, all in the
 * constructor: selected text, unselected text, normal background and selected background. Photo
 * themes, design themes and all other styles each take their own branch. The first two branches
 * fall back to a white background with gray 0xFF646464 text when the chosen text and background
 * colors would match. A null style leaves all four fields at 0.
 */
package com.obdevan.keyboard.keyboard.view;

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.config.theme.ThemeBackground;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class BubbleColors {
    public static final int $stable = 8;

    public @JvmField int mSelTextColor ;
    public @JvmField int mUnselTextColor ;
    public @JvmField int mSelBgColor ;
    public @JvmField int mBgColor ;

    public BubbleColors(@Nullable KbdThemeStyle styleInfo) {
        if (styleInfo != null) {
            if (styleInfo.isPhotoTheme()) {
                ThemeBackground backgroundDrawableForBubble = styleInfo.backgroundDrawableForBubble;
                if (backgroundDrawableForBubble != null) {
                    // A zero color here, including fully transparent black, counts below as no
                    // bubble background, because the zero check runs before makeOpaque.
                    mBgColor = backgroundDrawableForBubble.getColor();
                }


                int normalTextColor = makeOpaque(styleInfo.normalKey.textColor); // normal key textColor
                int bubbleTextColor = makeOpaque(styleInfo.textColorForBubble); // bubble text color

                // With no background, the bubble is white and uses the normal key text color. If
                // that color is also white it becomes gray so the text stays visible.
                if (mBgColor == 0) {
                    mSelTextColor = mBgColor = 0xFFFFFFFF; // 흰색
                    mUnselTextColor = normalTextColor;
                    if (mUnselTextColor == 0xFFFFFFFF) mUnselTextColor = 0xFF646464; // 회색
                    mSelBgColor = mUnselTextColor;
                } else {
                    mBgColor = makeOpaque(mBgColor);
                    mSelTextColor = mBgColor;
                    mSelBgColor = bubbleTextColor;
                    mUnselTextColor = bubbleTextColor;
                }

                // With no background and a white bubble text color, the branch above sets a white
                // background, so this check fires. The next check then turns the text gray.
                if (mBgColor == bubbleTextColor) {
                    mBgColor = 0xFFFFFFFF;
                    mSelTextColor = 0xFFFFFFFF; // 흰색
                    mUnselTextColor = bubbleTextColor;
                    mSelBgColor = bubbleTextColor;
                }

                if (bubbleTextColor == 0xFFFFFFFF && mBgColor == 0xFFFFFFFF) {
                    mBgColor = 0xFFFFFFFF; // 흰색
                    mSelTextColor = 0xFFFFFFFF; // 흰색
                    mUnselTextColor = 0xFF646464;
                    mSelBgColor = 0xFF646464;
                }

            } else if (styleInfo.isDesignTheme()) {
                // Explicit multi-bubble colors take priority over the center color of the
                // background drawable.
                if (styleInfo.multiBubbleStyle != null) {
                    mBgColor = makeOpaque(styleInfo.multiBubbleStyle.bg);
                    mUnselTextColor = makeOpaque(styleInfo.multiBubbleStyle.label);
                    mSelTextColor = makeOpaque(styleInfo.multiBubbleStyle.label_pressed);
                    mSelBgColor = makeOpaque(styleInfo.multiBubbleStyle.bg_pressed);
                } else {
                    ThemeBackground backgroundDrawableForBubble = styleInfo.backgroundDrawableForBubble;
                    if (backgroundDrawableForBubble != null) {
                        mBgColor = backgroundDrawableForBubble.getCenterColor(); // 버분변 배경색 가져오는 부분
                    }
                    // Here the background copies the unselected text color, so the equality check
                    // below always fires and this path ends as white with gray.
                    if (mBgColor == 0) {
                        mUnselTextColor = makeOpaque(styleInfo.textColorForBubble);
                        mBgColor = mUnselTextColor;
                    } else {
                        mBgColor = makeOpaque(mBgColor);
                        mSelTextColor = mBgColor;
                        mSelBgColor = makeOpaque(styleInfo.textColorForBubble);
                        mUnselTextColor = mSelBgColor;
                    }
                }

                if (mUnselTextColor == mBgColor) {
                    mBgColor = 0xFFFFFFFF; // 흰색
                    mSelTextColor = 0xFFFFFFFF; // 흰색
                    mUnselTextColor = 0xFF646464;
                    mSelBgColor = 0xFF646464;
                }
            } else {
                // Missing normal key data gives 0, which makeOpaque turns into opaque black
                // 0xFF000000.
                mBgColor = styleInfo.normalKey != null && styleInfo.normalKey.bgNormal != null ? styleInfo.normalKey.bgNormal.getColor() : 0;
                mBgColor = makeOpaque(mBgColor);
                mSelTextColor = mBgColor;
                mSelBgColor = makeOpaque(styleInfo.textColorForBubble);
                mUnselTextColor = mSelBgColor;
            }

            // Re-applies full alpha to both backgrounds so every branch ends with opaque ones;
            // values that are already opaque are unchanged.
            mBgColor = makeOpaque(mBgColor);
            mSelBgColor = makeOpaque(mSelBgColor);
        }
    }

    /**
     * Sets the alpha byte to 0xFF and keeps RGB, so 0x00336699 becomes 0xFF336699 and 0 becomes
     * 0xFF000000.
     */
    public final int makeOpaque(int color) {
        return color | 0xff000000;
    }
}
