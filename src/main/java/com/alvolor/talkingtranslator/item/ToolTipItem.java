/*
 * Groups a tooltip's layout, view and builder into one object so the three can be passed around
 * and replaced together. The constructor stores the builder argument in the field named toolTip,
 * which getToolTip and setToolTip then read and write.
 */
package com.alvolor.talkingtranslator.item;

import com.alvolor.talkingtranslator.view.supertooltips.ToolTipBuilder;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipView;

public class ToolTipItem {
    public ToolTipRelativeLayout toolTipRelativeLayout;
    public ToolTipView toolTipView;
    /**
     * Holds the ToolTipBuilder, even though the field is named toolTip.
     */
    public ToolTipBuilder toolTip;

    public ToolTipItem(ToolTipRelativeLayout toolTipRelativeLayout, ToolTipView toolTipView, ToolTipBuilder toolTipBuilder) {
        this.toolTipRelativeLayout = toolTipRelativeLayout;
        this.toolTipView = toolTipView;
        this.toolTip = toolTipBuilder;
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
