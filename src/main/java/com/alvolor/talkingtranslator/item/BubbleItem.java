/*
 * Groups a tooltip layout, the tooltip view shown in it and the builder that describes it, so the
 * three can be kept and passed around as one unit. The fields are public and are also reachable
 * through getters and setters, and none of them is checked for null.
 */
package com.alvolor.talkingtranslator.item;

import com.alvolor.talkingtranslator.view.supertooltips.ToolTipBuilder;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipView;

public class BubbleItem {
    public ToolTipRelativeLayout toolTipRelativeLayout;
    public ToolTipView toolTipView;
    public ToolTipBuilder toolTip;


    /**
     * Stores the three references as given, without validating them.
     */
    public BubbleItem(ToolTipRelativeLayout toolTipRelativeLayout, ToolTipView toolTipView, ToolTipBuilder toolTip) {
        this.toolTipRelativeLayout = toolTipRelativeLayout;
        this.toolTipView = toolTipView;
        this.toolTip = toolTip;
    }

    public ToolTipBuilder getToolTip() {
        return toolTip;
    }

    public ToolTipRelativeLayout getToolTipRelativeLayout() {
        return toolTipRelativeLayout;
    }

    public ToolTipView getToolTipView() {
        return toolTipView;
    }

    public void setToolTip(ToolTipBuilder toolTip) {
        this.toolTip = toolTip;
    }

    public void setToolTipRelativeLayout(ToolTipRelativeLayout toolTipRelativeLayout) {
        this.toolTipRelativeLayout = toolTipRelativeLayout;
    }

    public void setToolTipView(ToolTipView toolTipView) {
        this.toolTipView = toolTipView;
    }
}
