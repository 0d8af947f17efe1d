/*
 * Keeps one dot per page of a ViewPager2. setViewPager builds the dots from the adapter's item
 * count, then follows page changes to recolor them and full data changes to rebuild them.
 * createIndicators and updateIndicators share the pager field. With no pager or adapter there are
 * no dots.
 */
package com.obdevan.keyboard.activity.view.circleindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A row of dots under a ViewPager2, one per page, the current page's dot filled dark.
 */
public class CircleIndicator extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int UNSELECTED_COLOR = Color.parseColor("#CCCCCC");

    private ViewPager2 mViewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
        createIndicators();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
        // The adapter is read now, so it must be set on the pager before this call for data
        // changes to rebuild the dots.
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    createIndicators();
                }
            });
        }
    }

    private void createIndicators() {
        removeAllViews();
        RecyclerView.Adapter<?> adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Dots are 8 dp. With a density of 2.75 that is 22 px, with 11 px of margin on each side,
        // so the centres sit 44 px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // The new dots have no background yet, so they are colored here right after being added.
        updateIndicators(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    private void updateIndicators(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // A position outside 0..count-1 leaves every dot grey.
            circle.setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            getChildAt(i).setBackground(circle);
        }
    }
}
