/*
 * Binds the views of the finecommon_layout_activity_base_appbar layout. inflate inflates the
 * layout and hands its root to bind, which looks up each required child by id and builds the
 * binding. The binding's fields then give direct access to the root, the app bar, the toolbar and
 * the content container. bind throws if a required child is missing, naming the first id it could
 * not find.
 */
package com.lantatix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lantatix.common.R;

/**
 * Binds finecommon_layout_activity_base_appbar: a LinearLayout root with the views appBarLayout, toolbar, mainContentsContainer.
 */
public final class FinecommonLayoutActivityBaseAppbarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout mainContentsContainer;

    public FinecommonLayoutActivityBaseAppbarBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull FrameLayout mainContentsContainer) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.mainContentsContainer = mainContentsContainer;
    }

    @NonNull
    public static FinecommonLayoutActivityBaseAppbarBinding bind(@NonNull View view) {
        // Holds the id looked up last, so the exception below names the view that was missing.
        int id = 0;
        missingId:
        {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.mainContentsContainer;
            FrameLayout mainContentsContainer = ViewBindings.findChildViewById(view, id);
            if (mainContentsContainer == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout and throws ClassCastException if it is
            // not.
            return new FinecommonLayoutActivityBaseAppbarBinding((LinearLayout) view, appBarLayout, toolbar, mainContentsContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FinecommonLayoutActivityBaseAppbarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FinecommonLayoutActivityBaseAppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params for the root. Attaching happens
        // separately below, so bind receives the inflated root and not the parent. Passing
        // attachToParent true with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.finecommon_layout_activity_base_appbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
