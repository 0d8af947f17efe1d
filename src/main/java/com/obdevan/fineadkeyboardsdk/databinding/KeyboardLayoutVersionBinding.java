/*
 * Wraps a layout whose root LinearLayout contains a second LinearLayout found by id, exposing both
 * as typed fields; inflate creates the tree and hands it to bind, which fails with a named error
 * if that container is missing.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class KeyboardLayoutVersionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    /**
     * Filled from the id lookup under the root, while rootView is the bound view itself.
     */
    @NonNull
    public final LinearLayout keyboardLayoutVersionContainer;

    public KeyboardLayoutVersionBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.keyboardLayoutVersionContainer = linearLayout2;
    }

    @NonNull
    public static KeyboardLayoutVersionBinding bind(@NonNull View view) {
        int id = ViewIds.keyboardLayoutVersionContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            // The root is cast to LinearLayout only after the child lookup succeeds, so a root of
            // another type fails here with ClassCastException rather than the missing-view error.
            return new KeyboardLayoutVersionBinding((LinearLayout) view, linearLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static KeyboardLayoutVersionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static KeyboardLayoutVersionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout parameters to the inflater; addView runs only when
        // attachToParent is true, which then requires a non-null parent.
        View inflate = layoutInflater.inflate(FineAdLayouts.libkbd_view_setting_keyboard_layout_version, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
