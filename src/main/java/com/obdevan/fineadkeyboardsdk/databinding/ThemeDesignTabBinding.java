/*
 * Binds a tab layout rooted in a CoordinatorLayout that holds three image views, a RecyclerView,
 * two LinearLayouts, a FrameLayout and a ViewPager2. inflate creates the tree and passes it to
 * bind, which looks up all eight children by id in a fixed order and builds the binding only when
 * every one is present. The fields are final and set once in the constructor, so a binding keeps
 * referring to the views it was made from.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class ThemeDesignTabBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;
    @NonNull
    public final ImageView btnReload;
    @NonNull
    public final RecyclerView categoryListView;
    @NonNull
    public final ImageView ivDesignThemeSearch;
    @NonNull
    public final ImageView ivFloatingGoTop;
    @NonNull
    public final LinearLayout llDesignThemeSearchEmpty;
    @NonNull
    public final LinearLayout llThemeDesignCategory;
    @NonNull
    public final FrameLayout noDataView;
    @NonNull
    public final ViewPager2 themePager;

    /**
     * The three ImageView parameters are told apart only by position, so bind must pass them as
     * btnReload, ivDesignThemeSearch and ivFloatingGoTop, with the RecyclerView between the first
     * two.
     */
    public ThemeDesignTabBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull FrameLayout frameLayout, @NonNull ViewPager2 viewPager2) {
        this.rootView = coordinatorLayout;
        this.btnReload = imageView;
        this.categoryListView = recyclerView;
        this.ivDesignThemeSearch = imageView2;
        this.ivFloatingGoTop = imageView3;
        this.llDesignThemeSearchEmpty = linearLayout;
        this.llThemeDesignCategory = linearLayout2;
        this.noDataView = frameLayout;
        this.themePager = viewPager2;
    }

    @NonNull
    public static ThemeDesignTabBinding bind(@NonNull View view) {
        // Each nested check first stores the next id, so on failure the exception reports the
        // first missing view in the order btnReload, categoryListView, iv_design_theme_search,
        // iv_floating_go_top, ll_design_theme_search_empty, ll_theme_design_category, noDataView,
        // themePager; with the first six present and noDataView absent, the message names
        // noDataView and themePager is never looked up.
        int id = ViewIds.btnReload;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ViewIds.categoryListView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = ViewIds.iv_design_theme_search;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = ViewIds.iv_floating_go_top;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView3 != null) {
                        id = ViewIds.ll_design_theme_search_empty;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (linearLayout != null) {
                            id = ViewIds.ll_theme_design_category;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (linearLayout2 != null) {
                                id = ViewIds.noDataView;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                if (frameLayout != null) {
                                    id = ViewIds.themePager;
                                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, id);
                                    if (viewPager2 != null) {
                                        // The CoordinatorLayout cast runs only here, after all
                                        // eight lookups succeed, so a root of another type
                                        // surfaces as ClassCastException only when no child is
                                        // missing.
                                        return new ThemeDesignTabBinding((CoordinatorLayout) view, imageView, recyclerView, imageView2, imageView3, linearLayout, linearLayout2, frameLayout, viewPager2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ThemeDesignTabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ThemeDesignTabBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout parameters; attaching is done below through
        // addView, which needs a non-null parent when attachToParent is true.
        View inflate = layoutInflater.inflate(FineAdLayouts.libkbd_view_tab_sel_theme_design_v2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
