/*
 * Wraps the item_gif_recommend_title layout. Bind takes the root, checks it is non-null, casts it
 * to LinearLayout and stores it; no child lookups are made. getRoot returns that same view.
 */
package com.jalvano.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * Binds item_gif_recommend_title: a LinearLayout root with the views none.
 */
public final class ItemGifRecommendTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemGifRecommendTitleBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGifRecommendTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGifRecommendTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's root, which
        // bind requires; parent contributes only layout params.
        View root = inflater.inflate(R.layout.item_gif_recommend_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGifRecommendTitleBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast assumes the layout root is a LinearLayout. Any other class throws
        // ClassCastException, and a null root has already thrown above.
        return new ItemGifRecommendTitleBinding((LinearLayout) rootView);
    }
}
