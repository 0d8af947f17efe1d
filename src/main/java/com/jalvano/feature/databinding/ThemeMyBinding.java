/*
 * Wraps the theme_my layout: a LinearLayout root with a banner container, title and custom areas,
 * a RecyclerView, an empty-state text, and several button views. inflate builds the tree and
 * passes it to bind. bind checks the eleven child views in declaration order and constructs the
 * binding only when all are present. The first missing view ends the search with a
 * NullPointerException that carries its resource name. The binding only holds references;
 * adapters, listeners and visibility are left to its callers.
 */
package com.jalvano.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * Binds theme_my: a LinearLayout root with the views themeMyTopBanner, llThemeMyTitle, rlThemeMyCustom, recyclerview, noThemeView, btnDelete, btnDeleteArea, btnSetting, tvTitle, tvSelect, btnCancel.
 */
public final class ThemeMyBinding implements ViewBinding {
    /**
     * Returned from getRoot; bind casts the supplied root to LinearLayout to fill it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout themeMyTopBanner;

    @NonNull
    public final LinearLayout llThemeMyTitle;

    @NonNull
    public final RelativeLayout rlThemeMyCustom;

    /**
     * The RecyclerView class comes from androidx, so the layout must use that class for this id.
     * Any other class fails with a ClassCastException when bind assigns the result.
     */
    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView noThemeView;

    /**
     * A LinearLayout here, whereas RecentKeywordItemBinding binds the same R.id.btnDelete as an
     * ImageView. Each binding's field type reflects only its own layout.
     */
    @NonNull
    public final LinearLayout btnDelete;

    @NonNull
    public final TextView btnDeleteArea;

    @NonNull
    public final LinearLayout btnSetting;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSelect;

    @NonNull
    public final TextView btnCancel;

    /**
     * Private; instances come only from bind, after all eleven lookups have succeeded.
     */
    private ThemeMyBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout themeMyTopBanner, @NonNull LinearLayout llThemeMyTitle, @NonNull RelativeLayout rlThemeMyCustom, @NonNull RecyclerView recyclerview, @NonNull TextView noThemeView, @NonNull LinearLayout btnDelete, @NonNull TextView btnDeleteArea, @NonNull LinearLayout btnSetting, @NonNull TextView tvTitle, @NonNull TextView tvSelect, @NonNull TextView btnCancel) {
        this.rootView = rootView;
        this.themeMyTopBanner = themeMyTopBanner;
        this.llThemeMyTitle = llThemeMyTitle;
        this.rlThemeMyCustom = rlThemeMyCustom;
        this.recyclerview = recyclerview;
        this.noThemeView = noThemeView;
        this.btnDelete = btnDelete;
        this.btnDeleteArea = btnDeleteArea;
        this.btnSetting = btnSetting;
        this.tvTitle = tvTitle;
        this.tvSelect = tvSelect;
        this.btnCancel = btnCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThemeMyBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent form leaves the root without layout parameters until it is placed in a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThemeMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only shapes layout parameters; adding the view happens below when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.theme_my, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThemeMyBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is reassigned before each search so the failure branch can report which lookup
            // stopped the chain. Later views are not looked up once one is missing.
            id = R.id.theme_my_top_banner;
            FrameLayout themeMyTopBanner = ViewBindings.findChildViewById(rootView, id);
            if (themeMyTopBanner == null) {
                break missingId;
            }
            id = R.id.ll_theme_my_title;
            LinearLayout llThemeMyTitle = ViewBindings.findChildViewById(rootView, id);
            if (llThemeMyTitle == null) {
                break missingId;
            }
            id = R.id.rl_theme_my_custom;
            RelativeLayout rlThemeMyCustom = ViewBindings.findChildViewById(rootView, id);
            if (rlThemeMyCustom == null) {
                break missingId;
            }
            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }
            id = R.id.noThemeView;
            TextView noThemeView = ViewBindings.findChildViewById(rootView, id);
            if (noThemeView == null) {
                break missingId;
            }
            // The lookup is confined to this root, so the btnDelete view of a different layout in
            // the same window is not matched. The result must be a LinearLayout or the assignment
            // throws.
            id = R.id.btnDelete;
            LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.btnDeleteArea;
            TextView btnDeleteArea = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteArea == null) {
                break missingId;
            }
            id = R.id.btn_setting;
            LinearLayout btnSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnSetting == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_select;
            TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvSelect == null) {
                break missingId;
            }
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            // All eleven children are present; the root is cast to LinearLayout, which throws
            // ClassCastException for any other root class.
            return new ThemeMyBinding((LinearLayout) rootView, themeMyTopBanner, llThemeMyTitle, rlThemeMyCustom, recyclerview, noThemeView, btnDelete, btnDeleteArea, btnSetting, tvTitle, tvSelect, btnCancel);
        }
        // Only reached by a break, so id is the id of the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
