/*
 * Wraps the theme_item layout, a FrameLayout root holding twenty required child views. inflate
 * builds the tree from the layout and hands it to bind. bind searches for each child in turn and
 * only constructs the binding when all of them are found. The first child that is missing ends the
 * search, and its resource name is put into a NullPointerException. The resulting object only
 * holds references: it neither changes nor listens to the views, so callers set text, images and
 * visibility through the public fields.
 */
package com.jalvano.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * Binds theme_item: a FrameLayout root with the views cvItemDesignTheme, llThemeDesignItem, rlThemeDesignImageCover, imageView, ivColorThemeBackground, ivColorPressedBorder, hotOrNewBadge, ivItemColorThemeNewBadge, viewOutline, selectIndicator, checkIndicator, textView, tvColorThemeName, llDesignDownCnt, tvDesignDownCnt, rlThemeFunction, llThemeDownload, llThemeShare, rlThemeDesignItemCover, rlListThemeIndicator.
 */
public final class ThemeItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is typed FrameLayout because bind casts the root it receives to that
     * class.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView cvItemDesignTheme;

    @NonNull
    public final LinearLayout llThemeDesignItem;

    @NonNull
    public final RelativeLayout rlThemeDesignImageCover;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivColorThemeBackground;

    @NonNull
    public final ImageView ivColorPressedBorder;

    @NonNull
    public final ImageView hotOrNewBadge;

    @NonNull
    public final ImageView ivItemColorThemeNewBadge;

    /**
     * Declared as plain View, so the lookup accepts whatever class the layout uses for this id.
     * Fields typed ImageView or TextView instead fail with a ClassCastException when the layout
     * places a different class under their id.
     */
    @NonNull
    public final View viewOutline;

    /**
     * Also typed as plain View, so any view class under selectIndicator is accepted.
     */
    @NonNull
    public final View selectIndicator;

    /**
     * Typed as ImageView here, while WideBannerAdBinding binds the same id as a CheckBox; each
     * binding's field type follows its own layout.
     */
    @NonNull
    public final ImageView checkIndicator;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView tvColorThemeName;

    @NonNull
    public final LinearLayout llDesignDownCnt;

    @NonNull
    public final TextView tvDesignDownCnt;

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

    /**
     * Private, so bind is the only way to obtain an instance, and only after every one of the
     * twenty views has been found.
     */
    private ThemeItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cvItemDesignTheme, @NonNull LinearLayout llThemeDesignItem, @NonNull RelativeLayout rlThemeDesignImageCover, @NonNull ImageView imageView, @NonNull ImageView ivColorThemeBackground, @NonNull ImageView ivColorPressedBorder, @NonNull ImageView hotOrNewBadge, @NonNull ImageView ivItemColorThemeNewBadge, @NonNull View viewOutline, @NonNull View selectIndicator, @NonNull ImageView checkIndicator, @NonNull TextView textView, @NonNull TextView tvColorThemeName, @NonNull LinearLayout llDesignDownCnt, @NonNull TextView tvDesignDownCnt, @NonNull RelativeLayout rlThemeFunction, @NonNull LinearLayout llThemeDownload, @NonNull LinearLayout llThemeShare, @NonNull RelativeLayout rlThemeDesignItemCover, @NonNull RelativeLayout rlListThemeIndicator) {
        this.rootView = rootView;
        this.cvItemDesignTheme = cvItemDesignTheme;
        this.llThemeDesignItem = llThemeDesignItem;
        this.rlThemeDesignImageCover = rlThemeDesignImageCover;
        this.imageView = imageView;
        this.ivColorThemeBackground = ivColorThemeBackground;
        this.ivColorPressedBorder = ivColorPressedBorder;
        this.hotOrNewBadge = hotOrNewBadge;
        this.ivItemColorThemeNewBadge = ivItemColorThemeNewBadge;
        this.viewOutline = viewOutline;
        this.selectIndicator = selectIndicator;
        this.checkIndicator = checkIndicator;
        this.textView = textView;
        this.tvColorThemeName = tvColorThemeName;
        this.llDesignDownCnt = llDesignDownCnt;
        this.tvDesignDownCnt = tvDesignDownCnt;
        this.rlThemeFunction = rlThemeFunction;
        this.llThemeDownload = llThemeDownload;
        this.llThemeShare = llThemeShare;
        this.rlThemeDesignItemCover = rlThemeDesignItemCover;
        this.rlListThemeIndicator = rlListThemeIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout parameters from the inflater until it is added
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, is used only to build layout parameters. Adding the view is done
        // below, and only when attachToParent is true; a null parent then fails at addView.
        View root = inflater.inflate(R.layout.theme_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated theme_item tree, including one created by code other than
     * inflate.
     */
    @NonNull
    public static ThemeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The twenty lookups run one after another in field order. Each stores its id before
            // searching so the failure branch can name it. When every view is present the block
            // returns; the first absent view breaks out, and the lookups after it are never
            // attempted.
            id = R.id.cv_item_design_theme;
            CardView cvItemDesignTheme = ViewBindings.findChildViewById(rootView, id);
            if (cvItemDesignTheme == null) {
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
            // Ids such as imageView and textView also appear in other layouts. The search is
            // confined to this root's subtree, so a view with the same id elsewhere in the window
            // is not picked up.
            id = R.id.imageView;
            // findChildViewById is generic, and the actual type check happens at this assignment.
            // A view of another class under this id throws ClassCastException instead of returning
            // null.
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.iv_color_theme_background;
            ImageView ivColorThemeBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivColorThemeBackground == null) {
                break missingId;
            }
            id = R.id.iv_color_pressed_border;
            ImageView ivColorPressedBorder = ViewBindings.findChildViewById(rootView, id);
            if (ivColorPressedBorder == null) {
                break missingId;
            }
            id = R.id.hotOrNewBadge;
            ImageView hotOrNewBadge = ViewBindings.findChildViewById(rootView, id);
            if (hotOrNewBadge == null) {
                break missingId;
            }
            id = R.id.iv_item_color_theme_new_badge;
            ImageView ivItemColorThemeNewBadge = ViewBindings.findChildViewById(rootView, id);
            if (ivItemColorThemeNewBadge == null) {
                break missingId;
            }
            id = R.id.view_outline;
            View viewOutline = ViewBindings.findChildViewById(rootView, id);
            if (viewOutline == null) {
                break missingId;
            }
            id = R.id.selectIndicator;
            View selectIndicator = ViewBindings.findChildViewById(rootView, id);
            if (selectIndicator == null) {
                break missingId;
            }
            id = R.id.checkIndicator;
            ImageView checkIndicator = ViewBindings.findChildViewById(rootView, id);
            if (checkIndicator == null) {
                break missingId;
            }
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.tv_color_theme_name;
            TextView tvColorThemeName = ViewBindings.findChildViewById(rootView, id);
            if (tvColorThemeName == null) {
                break missingId;
            }
            id = R.id.ll_design_down_cnt;
            LinearLayout llDesignDownCnt = ViewBindings.findChildViewById(rootView, id);
            if (llDesignDownCnt == null) {
                break missingId;
            }
            id = R.id.tv_design_down_cnt;
            TextView tvDesignDownCnt = ViewBindings.findChildViewById(rootView, id);
            if (tvDesignDownCnt == null) {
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
            // Every local is non-null here. The root is cast to FrameLayout, which throws
            // ClassCastException if the layout's root is of another class.
            return new ThemeItemBinding((FrameLayout) rootView, cvItemDesignTheme, llThemeDesignItem, rlThemeDesignImageCover, imageView, ivColorThemeBackground, ivColorPressedBorder, hotOrNewBadge, ivItemColorThemeNewBadge, viewOutline, selectIndicator, checkIndicator, textView, tvColorThemeName, llDesignDownCnt, tvDesignDownCnt, rlThemeFunction, llThemeDownload, llThemeShare, rlThemeDesignItemCover, rlListThemeIndicator);
        }
        // getResourceName yields the package:type/entry form, for example ending in
        // id/ll_theme_share when that is the view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
