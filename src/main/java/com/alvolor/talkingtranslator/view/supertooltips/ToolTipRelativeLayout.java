package com.alvolor.talkingtranslator.view.supertooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The overlay layer that tooltip bubbles are added to. It should cover the views the tooltips
 * point at.
 */
public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a bubble for toolTip next to view and returns it, or null when view is not laid out
     * in a window yet.
     */
    public ToolTipView showToolTipForView(ToolTipBuilder toolTip, View view) {
        if (view == null || !view.isAttachedToWindow()) return null;
        ToolTipView toolTipView = new ToolTipView(getContext());
        toolTipView.setToolTip(toolTip, view);
        addView(toolTipView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return toolTipView;
    }
}
