package com.obdevan.keyboard.util;

/** The app's grid spacing in its own argument order: horizontal and vertical spacing, then the span count. */
public class GridSpacingDecoration2 extends com.alvolor.talkingtranslator.util.GridSpacingDecoration {
    public GridSpacingDecoration2(int horizontalSpacing, int verticalSpacing, int spanCount, boolean includeEdge) {
        super(horizontalSpacing, verticalSpacing, spanCount, includeEdge);
    }
}
