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
 * Binds theme_my: a LinearLayout root with the views themeMyTopBanner, llThemeMyTitle, rlThemeMyCustom, recyclerview, noThemeView, btnDelete, btnDeleteArea, btnSetting, tvTitle, tvSelect, btnCancel, llThemeDesignItem, rlThemeDesignImageCover, rlThemeFunction, llThemeDownload, llThemeShare, rlThemeDesignItemCover, rlListThemeIndicator.
 */
public final class ThemeMyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout themeMyTopBanner;

    @NonNull
    public final LinearLayout llThemeMyTitle;

    @NonNull
    public final RelativeLayout rlThemeMyCustom;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final View noThemeView;

    @NonNull
    public final TextView btnDelete;

    @NonNull
    public final TextView btnDeleteArea;

    @NonNull
    public final TextView btnSetting;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSelect;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final LinearLayout llThemeDesignItem;

    @NonNull
    public final RelativeLayout rlThemeDesignImageCover;

    @NonNull
    public final RelativeLayout rlThemeFunction;

    @NonNull
    public final LinearLayout llThemeDownload;

    @NonNull
    public final LinearLayout llThemeShare;

    @NonNull
    public final RelativeLayout rlThemeDesignItemCover;

    @NonNull
    public final RelativeLayout rlListThemeIndicator;

    private ThemeMyBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout themeMyTopBanner, @NonNull LinearLayout llThemeMyTitle, @NonNull RelativeLayout rlThemeMyCustom, @NonNull RecyclerView recyclerview, @NonNull View noThemeView, @NonNull TextView btnDelete, @NonNull TextView btnDeleteArea, @NonNull TextView btnSetting, @NonNull TextView tvTitle, @NonNull TextView tvSelect, @NonNull TextView btnCancel, @NonNull LinearLayout llThemeDesignItem, @NonNull RelativeLayout rlThemeDesignImageCover, @NonNull RelativeLayout rlThemeFunction, @NonNull LinearLayout llThemeDownload, @NonNull LinearLayout llThemeShare, @NonNull RelativeLayout rlThemeDesignItemCover, @NonNull RelativeLayout rlListThemeIndicator) {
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
        this.llThemeDesignItem = llThemeDesignItem;
        this.rlThemeDesignImageCover = rlThemeDesignImageCover;
        this.rlThemeFunction = rlThemeFunction;
        this.llThemeDownload = llThemeDownload;
        this.llThemeShare = llThemeShare;
        this.rlThemeDesignItemCover = rlThemeDesignItemCover;
        this.rlListThemeIndicator = rlListThemeIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThemeMyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThemeMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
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
            View noThemeView = ViewBindings.findChildViewById(rootView, id);
            if (noThemeView == null) {
                break missingId;
            }
            id = R.id.btnDelete;
            TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.btnDeleteArea;
            TextView btnDeleteArea = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteArea == null) {
                break missingId;
            }
            id = R.id.btn_setting;
            TextView btnSetting = ViewBindings.findChildViewById(rootView, id);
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
            id = R.id.ll_theme_design_item;
            LinearLayout llThemeDesignItem = ViewBindings.findChildViewById(rootView, id);
            if (llThemeDesignItem == null) {
                break missingId;
            }
            id = R.id.rl_theme_design_image_cover;
            RelativeLayout rlThemeDesignImageCover = ViewBindings.findChildViewById(rootView, id);
            if (rlThemeDesignImageCover == null) {
                break missingId;
            }
            id = R.id.rl_theme_function;
            RelativeLayout rlThemeFunction = ViewBindings.findChildViewById(rootView, id);
            if (rlThemeFunction == null) {
                break missingId;
            }
            id = R.id.ll_theme_download;
            LinearLayout llThemeDownload = ViewBindings.findChildViewById(rootView, id);
            if (llThemeDownload == null) {
                break missingId;
            }
            id = R.id.ll_theme_share;
            LinearLayout llThemeShare = ViewBindings.findChildViewById(rootView, id);
            if (llThemeShare == null) {
                break missingId;
            }
            id = R.id.rl_theme_design_item_cover;
            RelativeLayout rlThemeDesignItemCover = ViewBindings.findChildViewById(rootView, id);
            if (rlThemeDesignItemCover == null) {
                break missingId;
            }
            id = R.id.rl_list_theme_indicator;
            RelativeLayout rlListThemeIndicator = ViewBindings.findChildViewById(rootView, id);
            if (rlListThemeIndicator == null) {
                break missingId;
            }
            return new ThemeMyBinding((LinearLayout) rootView, themeMyTopBanner, llThemeMyTitle, rlThemeMyCustom, recyclerview, noThemeView, btnDelete, btnDeleteArea, btnSetting, tvTitle, tvSelect, btnCancel, llThemeDesignItem, rlThemeDesignImageCover, rlThemeFunction, llThemeDownload, llThemeShare, rlThemeDesignItemCover, rlListThemeIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
