/*
 * Builds and binds one tab button for a category strip in a RecyclerView. The constructor finds
 * the item's SelectableTextView child and optional badge, and keeps that view's original text
 * size. bind then sets text, colour, selection and size on that child. One special tab string is
 * drawn at a shared font size, which is computed once per process and stored in a static field
 * before the first item view is inflated.
 */
package com.obdevan.keyboard.keyboard.view.overlay;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.util.CircleDrawable;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.ResourceLoader;

/**
 * Subclasses supply the adapter-specific parts; this base only wires the label child and badge
 * found in the inflated layout.
 */
public abstract class CategoryViewHolder extends RecyclerView.ViewHolder {
    public SelectableTextView textView;
    public View badgeView;
    /**
     * Holds the label's inflated text size so that bind can restore it after the special tab
     * string has used emojiFontSize.
     */
    public float defaultTextSize = 0;

    /**
     * Shared by every holder; 0 means not yet computed, and createItemView computes it lazily.
     */
    public static float emojiFontSize = 0;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);

        if(itemView instanceof ViewGroup) {
            ViewGroup itemLayout = (ViewGroup)itemView;

            int ccc = itemLayout.getChildCount();

            // If several SelectableTextView children exist, textView ends up as the last one, but
            // defaultTextSize comes from the first, because the guard below only passes while the
            // field is still 0.
            for(int i=0;i<ccc;i++) {
                View v = itemLayout.getChildAt(i);

                if(v instanceof SelectableTextView) {
                    textView = (SelectableTextView)v;
                    if(defaultTextSize == 0)
                        defaultTextSize = textView.getTextSize();
                    textView.setBottomBarRatio(.8f);
                }
            }

            badgeView = itemView.findViewById(ViewIds.new_badge);
            if(badgeView != null) {
                badgeView.setBackground( new CircleDrawable(0xFFF94E51) );
            }
        }
    }

    public static View createItemView(Context context) {
        // The check is below 1, not exactly 0, so a tiny or failed measurement is recomputed on
        // the next inflate.
        if(emojiFontSize < 1) {
            calcEmojiFontSize(context);
        }
        return ResourceLoader.createInstance(context).inflateLayout("libkbd_list_item_gif_category");
    }

    public static void calcEmojiFontSize(Context context) {
        int size = GraphicsUtil.dpToPixel(context, 40.0);
        Paint p = new Paint();
        // The font size is the size GraphicsUtil reports as fitting this string in a 40dp square,
        // scaled to 60%.
        emojiFontSize = GraphicsUtil.calcFitFontSizeForRect(p, "\uD83D\uDD52", size, size)  * .6f;
    }

    public void bind(String valueText, boolean bSelect, int textColor) {
        if(textView == null)
            return;

        // A colour of 0 means keep the label's current colour.
        if(textColor == 0) {
            textColor = textView.getCurrentTextColor();
        }

        // Alpha is always forced to opaque, so 0x80123456 becomes 0xFF123456; this also applies to
        // a colour taken from the view.
        textColor = (textColor & 0x00FFFFFF) | 0xFF000000;

        // Only this exact string gets the shared emojiFontSize; every other label returns to the
        // size recorded when the view was inflated.
        if("\uD83D\uDD52".equals(valueText)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emojiFontSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        }

        textView.setTextColor(textColor);
        textView.setText(valueText);

        textView.setSelected(bSelect);

    }
}
