package com.obdevan.keyboard.util;

/**
 * The app's grid spacing in the keyboard's argument order: span count first, then the horizontal
 * and vertical spacing.
 */
public class GridSpacingDecoration extends com.alvolor.talkingtranslator.util.GridSpacingDecoration {
    public GridSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        super(horizontalSpacing, verticalSpacing, spanCount, includeEdge);
    }
}
