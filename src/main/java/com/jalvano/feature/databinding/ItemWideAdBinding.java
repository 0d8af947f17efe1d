/*
 * Wraps the item_wide_ad layout in typed references. inflate creates the tree and hands it to
 * bind, which finds the wide_ad_container child and stores it with the root. Because bind is
 * public, it can also wrap a tree built by other code. When the container is not found, a
 * NullPointerException carrying the resource name is thrown instead of returning a partial
 * binding.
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
 * Binds item_wide_ad: a LinearLayout root with the views wideAdContainer.
 */
public final class ItemWideAdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout wideAdContainer;

    private ItemWideAdBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout wideAdContainer) {
        this.rootView = rootView;
        this.wideAdContainer = wideAdContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWideAdBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout parameters from, so the root
        // gets none until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWideAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view below keeps attaching under this
        // method's control. A true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_wide_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWideAdBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.wide_ad_container;
            FrameLayout wideAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (wideAdContainer == null) {
                break missingId;
            }
            // The root is cast unchecked; a layout whose root is not a LinearLayout throws
            // ClassCastException here.
            return new ItemWideAdBinding((LinearLayout) rootView, wideAdContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
