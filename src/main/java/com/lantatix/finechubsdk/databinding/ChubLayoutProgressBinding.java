/*
 * Wraps the loading indicator's root FrameLayout for view binding. The layout binds no child
 * views, so the root is the only field.
 */
package com.lantatix.finechubsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantatix.finechubsdk.R;

/**
 * Binds chub_layout_progress: a FrameLayout root (the loading indicator).
 */
public final class ChubLayoutProgressBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public ChubLayoutProgressBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ChubLayoutProgressBinding bind(@NonNull View view) {
        // The null check catches callers that ignore @NonNull. A view that is not a FrameLayout
        // fails at the cast below instead.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ChubLayoutProgressBinding((FrameLayout) view);
    }

    @NonNull
    public static ChubLayoutProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the FrameLayout itself. It is added
        // to the parent afterwards only when asked.
        View root = inflater.inflate(R.layout.chub_layout_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
