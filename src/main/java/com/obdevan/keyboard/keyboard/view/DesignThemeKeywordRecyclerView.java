/*
 * A RecyclerView whose height is capped at two keyword list items plus a vertical margin. Each
 * measure pass inflates and measures a sample item to find that height.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.util.ResourceLoader;

import org.jetbrains.annotations.NotNull;

public class DesignThemeKeywordRecyclerView extends RecyclerView {
    public DesignThemeKeywordRecyclerView(@NonNull @NotNull Context context) {
        super(context);
    }

    public DesignThemeKeywordRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignThemeKeywordRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns twice the sample item's measured height plus the margin. For example, a 40px item
     * with a 16px margin gives 96.
     */
    public static int getMaxHeight(Context context) {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, the item's own root layout params are not applied, so its height
        // comes from unconstrained measurement.
        View testView = inflater.inflate(resourceLoader.layout.get("libkbd_list_item_design_keyword"), null, false);
        testView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int paddingVertical = resourceLoader.getDimension("libkbd_design_theme_search_keyword_list_vertical_margin");

        int verticalPadding = paddingVertical;
        return testView.getMeasuredHeight() * 2 + verticalPadding;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = getMaxHeight(getContext());
        this.setMinimumHeight(maxHeight);
        // The parent's height spec is discarded and replaced by an AT_MOST cap of two rows; the
        // minimum height is set to the same value.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
