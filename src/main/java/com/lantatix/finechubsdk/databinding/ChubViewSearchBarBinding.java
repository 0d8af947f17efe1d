/*
 * Wraps the search bar layout, either inflated here or already inflated by the caller, and finds
 * its text field and search button by id. inflate creates the view, adds it to the parent when
 * asked, and hands it to bind. bind checks that both children exist and casts the root to
 * LinearLayout. A missing child ends in a NullPointerException that names the id it could not
 * find.
 */
package com.lantatix.finechubsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.finechubsdk.R;

/**
 * Binds chub_view_search_bar: a LinearLayout root with the views chubListRowSearchbarEt and chubListRowSearchBtn.
 */
public final class ChubViewSearchBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final EditText chubListRowSearchbarEt;
    @NonNull
    public final ImageView chubListRowSearchBtn;

    public ChubViewSearchBarBinding(@NonNull LinearLayout rootView, @NonNull EditText chubListRowSearchbarEt, @NonNull ImageView chubListRowSearchBtn) {
        this.rootView = rootView;
        this.chubListRowSearchbarEt = chubListRowSearchbarEt;
        this.chubListRowSearchBtn = chubListRowSearchBtn;
    }

    @NonNull
    public static ChubViewSearchBarBinding bind(@NonNull View view) {
        // Holds the id being looked up at each step, so the throw after the block can name the id
        // whose lookup failed.
        int id = 0;
        // Each break leaves the labelled block and skips the return, so control falls through to
        // the throw.
        missingId:
        {
            id = R.id.chub_list_row_searchbar_et;
            EditText chubListRowSearchbarEt = ViewBindings.findChildViewById(view, id);
            if (chubListRowSearchbarEt == null) {
                break missingId;
            }
            id = R.id.chub_list_row_search_btn;
            ImageView chubListRowSearchBtn = ViewBindings.findChildViewById(view, id);
            if (chubListRowSearchBtn == null) {
                break missingId;
            }
            // Assumes the passed view is the layout's LinearLayout root; any other view type fails
            // this cast with ClassCastException.
            return new ChubViewSearchBarBinding((LinearLayout) view, chubListRowSearchbarEt, chubListRowSearchBtn);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ChubViewSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false, so root is the inflated view itself rather than the parent,
        // and parent still gives it layout params; attaching is done by addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.chub_view_search_bar, parent, false);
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
