/*
 * Wraps the wide_banner_ad layout: a LinearLayout root with an ad container, an outline, text and
 * image views, and selection indicators. inflate builds the tree and gives it to bind. bind looks
 * up the six children in order and returns a binding only when every one is present. Otherwise it
 * throws a NullPointerException naming the first view it could not find.
 */
package com.jalvano.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * Binds wide_banner_ad: a LinearLayout root with the views flWideBannerAdContainer, viewOutline, textView, imageView, selectIndicator, checkIndicator.
 */
public final class WideBannerAdBinding implements ViewBinding {
    /**
     * Returned by getRoot; filled by casting the root passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flWideBannerAdContainer;

    /**
     * Plain View type, so any view class under view_outline is accepted by the lookup.
     */
    @NonNull
    public final View viewOutline;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View selectIndicator;

    /**
     * A CheckBox here, though ThemeItemBinding binds the same id as an ImageView. The assignment
     * in bind throws ClassCastException if the layout holds a different class under this id.
     */
    @NonNull
    public final CheckBox checkIndicator;

    /**
     * Private; bind is the only caller, after all six lookups have succeeded.
     */
    private WideBannerAdBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flWideBannerAdContainer, @NonNull View viewOutline, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull View selectIndicator, @NonNull CheckBox checkIndicator) {
        this.rootView = rootView;
        this.flWideBannerAdContainer = flWideBannerAdContainer;
        this.viewOutline = viewOutline;
        this.textView = textView;
        this.imageView = imageView;
        this.selectIndicator = selectIndicator;
        this.checkIndicator = checkIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WideBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root has no layout parameters until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WideBannerAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout parameters; attaching is done below when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.wide_banner_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WideBannerAdBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups proceed in field order, and each one sets id first. The first one to return
            // null breaks out, so the error names exactly that view and the later ones are
            // skipped.
            id = R.id.fl_wide_banner_ad_container;
            FrameLayout flWideBannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (flWideBannerAdContainer == null) {
                break missingId;
            }
            id = R.id.view_outline;
            View viewOutline = ViewBindings.findChildViewById(rootView, id);
            if (viewOutline == null) {
                break missingId;
            }
            // The search covers only this root's subtree, so textView and imageView ids reused by
            // other layouts resolve to this banner's own views.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.selectIndicator;
            View selectIndicator = ViewBindings.findChildViewById(rootView, id);
            if (selectIndicator == null) {
                break missingId;
            }
            id = R.id.checkIndicator;
            CheckBox checkIndicator = ViewBindings.findChildViewById(rootView, id);
            if (checkIndicator == null) {
                break missingId;
            }
            // All six views were found. The root must be a LinearLayout, or the cast throws
            // ClassCastException.
            return new WideBannerAdBinding((LinearLayout) rootView, flWideBannerAdContainer, viewOutline, textView, imageView, selectIndicator, checkIndicator);
        }
        // id still holds the failed lookup's id; getResourceName turns it into a package:id/entry
        // string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
