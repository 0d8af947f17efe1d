/*
 * Turns the dialog_keyword_list layout into a typed handle. Inflate builds the tree from that
 * layout and passes its root to bind. Bind finds the close icon and the list by id and keeps them,
 * with the LinearLayout root, in final fields. Callers use getRoot() for the whole tree and reach
 * the two views through their fields instead of calling findViewById.
 */
package com.jalvano.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * Binds dialog_keyword_list: a LinearLayout root with the views ivClose, listview.
 */
public final class DialogKeywordListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ListView listview;

    private DialogKeywordListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ListView listview) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.listview = listview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogKeywordListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater builds no layout params for the root, so its layout_
        // attributes take effect only once the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogKeywordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's own root rather than
        // parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.dialog_keyword_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogKeywordListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id, so any break leaves id naming the first view that
        // was not found.
        missingId:
        {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.listview;
            ListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }
            // This cast holds only if the layout root is a LinearLayout; any other root type
            // throws ClassCastException.
            return new DialogKeywordListBinding((LinearLayout) rootView, ivClose, listview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This line is reached only by a break. The message carries the resource name of the
        // missing id; for example, a layout without iv_close fails here naming that id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
