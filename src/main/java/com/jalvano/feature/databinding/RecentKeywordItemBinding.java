/*
 * Wraps the recent_keyword_item layout: a LinearLayout root with a text view and a delete image.
 * inflate creates the tree and passes it to bind. bind finds textView and then btnDelete, and
 * builds the binding only when both exist. The first view not found aborts with a
 * NullPointerException naming its resource.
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
 * Binds recent_keyword_item: a LinearLayout root with the views textView, btnDelete.
 */
public final class RecentKeywordItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView btnDelete;

    private RecentKeywordItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull ImageView btnDelete) {
        this.rootView = rootView;
        this.textView = textView;
        this.btnDelete = btnDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecentKeywordItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no layout parameters are generated for the root, and it stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecentKeywordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attachToParent decides whether it is added
        // below, and true requires a non-null parent.
        View root = inflater.inflate(R.layout.recent_keyword_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecentKeywordItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The search covers only this root's subtree. The shared id R.id.textView, also used
            // in other layouts, therefore resolves to this item's own text view.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.btnDelete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            // Reached only after both lookups succeed; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new RecentKeywordItemBinding((LinearLayout) rootView, textView, btnDelete);
        }
        // id still holds the id of the lookup that failed, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
