/*
 * Binds the views of the finecommon_view_actionbar_title layout, a LinearLayout root that holds
 * the title TextView. inflate inflates the layout and passes its root to bind. bind finds the
 * title by id and throws, naming that id, if it is absent.
 */
package com.lantatix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.common.R;

/**
 * Binds finecommon_view_actionbar_title: a LinearLayout root with the views actionbarTitle.
 */
public final class FinecommonViewActionbarTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView actionbarTitle;

    public FinecommonViewActionbarTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView actionbarTitle) {
        this.rootView = rootView;
        this.actionbarTitle = actionbarTitle;
    }

    @NonNull
    public static FinecommonViewActionbarTitleBinding bind(@NonNull View view) {
        // Records the id being looked up, so the exception can name it.
        int id = 0;
        missingId:
        {
            id = R.id.actionbarTitle;
            TextView actionbarTitle = ViewBindings.findChildViewById(view, id);
            if (actionbarTitle == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or the cast throws.
            return new FinecommonViewActionbarTitleBinding((LinearLayout) view, actionbarTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FinecommonViewActionbarTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FinecommonViewActionbarTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent only to get layout params, then attached separately, so bind
        // gets the layout's own root. Passing attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.finecommon_view_actionbar_title, parent, false);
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
