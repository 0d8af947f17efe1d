/*
 * Wraps the item_search_title layout in typed references. inflate builds the view tree from that
 * layout and passes it to bind. bind looks up the search_area child and stores it together with
 * the root. bind also accepts a tree that was inflated elsewhere, and throws a
 * NullPointerException naming the resource when the child is absent.
 */
package com.jalvano.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * Binds item_search_title: a LinearLayout root with the views searchArea.
 */
public final class ItemSearchTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout searchArea;

    private ItemSearchTitleBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout searchArea) {
        this.rootView = rootView;
        this.searchArea = searchArea;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed here only so the inflater can build layout parameters for the root.
        // Attaching happens in the next step instead, so attachToParent set to true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_search_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.search_area;
            FrameLayout searchArea = ViewBindings.findChildViewById(rootView, id);
            if (searchArea == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root class fails
            // here with a ClassCastException.
            return new ItemSearchTitleBinding((LinearLayout) rootView, searchArea);
        }
        // Reached only through the break above, so id holds the search_area id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
