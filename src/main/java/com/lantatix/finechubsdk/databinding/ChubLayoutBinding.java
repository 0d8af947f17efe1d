/*
 * Looks up each child view of chub_layout by id once and keeps it in a final field. bind checks
 * the ids in a fixed order and records the current id before each lookup, so the first missing one
 * can be named in the exception. The progress and search-bar children are wrapped by their own
 * binding classes. inflate always inflates without attaching, adds the root afterwards when asked,
 * then binds.
 */
package com.lantatix.finechubsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lantatix.finechubsdk.R;

/**
 * Binds chub_layout: a CoordinatorLayout root with the views appbarLayout, toolbarLayout, viewStatusBg,
 * searchBarLayout, tabChubContainer, vpChub and layoutChubProgress.
 */
public final class ChubLayoutBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final ChubLayoutProgressBinding layoutChubProgress;
    @NonNull
    public final ChubViewSearchBarBinding searchBarLayout;
    @NonNull
    public final TabLayout tabChubContainer;
    @NonNull
    public final LinearLayout toolbarLayout;
    @NonNull
    public final View viewStatusBg;
    @NonNull
    public final ViewPager2 vpChub;

    public ChubLayoutBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarLayout,
                             @NonNull ChubLayoutProgressBinding layoutChubProgress, @NonNull ChubViewSearchBarBinding searchBarLayout,
                             @NonNull TabLayout tabChubContainer, @NonNull LinearLayout toolbarLayout,
                             @NonNull View viewStatusBg, @NonNull ViewPager2 vpChub) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.layoutChubProgress = layoutChubProgress;
        this.searchBarLayout = searchBarLayout;
        this.tabChubContainer = tabChubContainer;
        this.toolbarLayout = toolbarLayout;
        this.viewStatusBg = viewStatusBg;
        this.vpChub = vpChub;
    }

    @NonNull
    public static ChubLayoutBinding bind(@NonNull View rootView) {
        // Holds the id being checked. When a lookup fails, this is the id the error reports.
        int id = 0;
        // A labeled block: break missingId jumps past the return to the error path, so the
        // constructor is reached only when every view is found.
        missingId:
        {
            id = R.id.appbarLayout;
            AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarLayout == null) {
                break missingId;
            }
            id = R.id.layoutChubProgress;
            View layoutChubProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutChubProgress == null) {
                break missingId;
            }
            // The nested binding is built from the found child view, and ChubLayoutProgressBinding
            // casts that view to FrameLayout.
            ChubLayoutProgressBinding binding_layoutChubProgress = ChubLayoutProgressBinding.bind(layoutChubProgress);
            id = R.id.searchBarLayout;
            View searchBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchBarLayout == null) {
                break missingId;
            }
            ChubViewSearchBarBinding binding_searchBarLayout = ChubViewSearchBarBinding.bind(searchBarLayout);
            id = R.id.tabChubContainer;
            TabLayout tabChubContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabChubContainer == null) {
                break missingId;
            }
            id = R.id.toolbarLayout;
            LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            id = R.id.viewStatusBg;
            View viewStatusBg = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBg == null) {
                break missingId;
            }
            id = R.id.vpChub;
            ViewPager2 vpChub = ViewBindings.findChildViewById(rootView, id);
            if (vpChub == null) {
                break missingId;
            }
            // rootView is cast to CoordinatorLayout, so a root of any other type throws
            // ClassCastException here.
            return new ChubLayoutBinding((CoordinatorLayout) rootView, appbarLayout, binding_layoutChubProgress,
                    binding_searchBarLayout, tabChubContainer, toolbarLayout, viewStatusBg, vpChub);
        }
        // getResourceName turns the numeric id into its full resource name, in package:type/entry
        // form, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChubLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root, which bind needs. With
        // true it would return the parent instead.
        View root = inflater.inflate(R.layout.chub_layout, parent, false);
        if (attachToParent) {
            // Passing attachToParent as true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
