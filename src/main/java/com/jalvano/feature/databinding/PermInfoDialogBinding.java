/*
 * Wraps the perm_info_dialog layout: the root plus the ivClose image and the tvNotiAllow text.
 * inflate builds the tree and calls bind, which checks both children in order before constructing
 * the binding. If either child is missing, no binding is made; a NullPointerException naming that
 * view's resource is thrown instead.
 */
package com.jalvano.feature.databinding;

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

import com.jalvano.feature.R;

/**
 * Binds perm_info_dialog: a LinearLayout root with the views ivClose, tvNotiAllow.
 */
public final class PermInfoDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvNotiAllow;

    private PermInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvNotiAllow) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvNotiAllow = tvNotiAllow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; the root is added to it afterwards, and only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.perm_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermInfoDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in field order and stop at the first miss. id is updated before each
            // search, so a layout that lacks only tvNotiAllow reports tvNotiAllow's resource name
            // after ivClose was found.
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.tvNotiAllow;
            TextView tvNotiAllow = ViewBindings.findChildViewById(rootView, id);
            if (tvNotiAllow == null) {
                break missingId;
            }
            // Both children are non-null at this point; the cast requires the root to be a
            // LinearLayout.
            return new PermInfoDialogBinding((LinearLayout) rootView, ivClose, tvNotiAllow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
