/*
 * Draws one tooltip bubble as a TextView with a rounded, coloured background. setToolTip stores
 * the settings and the anchor, then registers a one-time pre-draw listener. By that point the
 * bubble has its own size, so onPreDraw can place it relative to the anchor in the parent's
 * coordinates. A click on the bubble removes it from its parent.
 */
package com.alvolor.talkingtranslator.view.supertooltips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bubble with one text, placed next to an anchor view inside a ToolTipRelativeLayout. A tap on
 * the bubble removes it.
 */
public class ToolTipView extends FrameLayout implements ViewTreeObserver.OnPreDrawListener, View.OnClickListener {

    public final TextView toolTipTV;
    public ToolTipBuilder toolTip;
    public View anchorView;

    public ToolTipView(Context context) {
        super(context);
        toolTipTV = new TextView(context);
        addView(toolTipTV, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setToolTip(ToolTipBuilder toolTip, View anchorView) {
        this.toolTip = toolTip;
        this.anchorView = anchorView;
        toolTipTV.setText(toolTip.text);
        toolTipTV.setTextColor(toolTip.textColor);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.color);
        // An 8 dp corner radius converted to pixels with the screen density.
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        toolTipTV.setBackground(background);
        if (toolTip.shadow) setElevation(4 * getResources().getDisplayMetrics().density);
        // Placement waits until the first pre-draw, because getWidth and getHeight are still 0
        // before layout.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    public TextView getToolTipTV() {
        return toolTipTV;
    }

    /**
     * Places the bubble under or above the anchor, centred on it and kept inside the parent.
     */
    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so the bubble is placed only once and later redraws
        // leave its position alone.
        getViewTreeObserver().removeOnPreDrawListener(this);
        if (!(getParent() instanceof View) || anchorView == null) return true;
        View parent = (View) getParent();
        int[] parentLocation = new int[2];
        int[] anchorLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        anchorView.getLocationOnScreen(anchorLocation);
        // Both locations are on screen, so their difference gives the anchor's position inside the
        // parent.
        int anchorLeft = anchorLocation[0] - parentLocation[0];
        int anchorTop = anchorLocation[1] - parentLocation[1];

        // Centres the bubble on the anchor. With the anchor at x 100 and 200 px wide, and an 80 px
        // bubble, x = 100 + 60 = 160 before margins.
        float x = anchorLeft + (anchorView.getWidth() - getWidth()) / 2f + toolTip.marginLeft - toolTip.marginRight;
        // Clamps x to the parent. When the bubble is wider than the parent, the upper bound goes
        // negative and x ends at 0.
        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
        float y = toolTip.showBellow
                ? anchorTop + anchorView.getHeight() + toolTip.marginTop
                : anchorTop - getHeight() - toolTip.marginBottom;
        setX(x);
        setY(y);
        return true;
    }

    @Override
    public void onClick(View view) {
        remove();
    }

    public void remove() {
        // Does nothing when the bubble has no parent, so calling it twice is harmless.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
