/*
 * Holds typed references to the views of an item layout with a submit image and a text view. The
 * binding is built either by inflating that layout or by binding a root that is already inflated.
 * Both inflate overloads end in bind, which looks up each required child and throws if one is
 * absent, so a returned binding never holds a null field.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

/**
 * insta font item
 */
public final class InstaFontItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * insta font item submit button
     */
    @NonNull
    public final ImageView btnSubmit;

    /**
     * insta font item text
     */
    @NonNull
    public final TextView tvText;

    /**
     * Stores the views as given. Callers normally reach it through bind, which has already checked
     * that neither child is null.
     */
    public InstaFontItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSubmit,
                                @NonNull TextView tvText) {
        this.root = rootView;
        this.btnSubmit = btnSubmit;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InstaFontItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InstaFontItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater and adding the view by hand keeps the inflated root as the
        // value handed to bind; attaching inside the inflater would return the parent instead. The
        // parent still supplies layout params. When attachToParent is true, parent must not be
        // null.
        View root = inflater.inflate(FineAdLayouts.libkbd_view_insta_font_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InstaFontItemBinding bind(@NonNull View rootView) {
        int id;
        // Each id is assigned before its lookup, so after a break id still names the view that was
        // not found. For example, if btn_submit resolves but tv_text does not, the message names
        // tv_text.
        missingId: {
            id = ViewIds.btn_submit;
            ImageView btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = ViewIds.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            return new InstaFontItemBinding((LinearLayout) rootView, btnSubmit, tvText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
