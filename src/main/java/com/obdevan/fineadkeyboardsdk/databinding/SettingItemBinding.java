/*
 * Binds a setting row layout: bind looks up a radio button, a container and two text views under a
 * LinearLayout root, and the result exposes them as typed fields, with inflate as the usual way to
 * create the tree first. A lookup that fails ends the chain and raises an error naming the id that
 * was not found.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class SettingItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    /**
     * Set to the same object as rootView, since bind passes the root for both.
     */
    @NonNull
    public final LinearLayout llItem;
    @NonNull
    public final RadioButton rbSelect;
    @NonNull
    public final LinearLayout settingItemContainer;
    @NonNull
    public final TextView tvSub;
    @NonNull
    public final TextView tvTitle;

    public SettingItemBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull RadioButton radioButton, @NonNull LinearLayout linearLayout3, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.llItem = linearLayout2;
        this.rbSelect = radioButton;
        this.settingItemContainer = linearLayout3;
        this.tvSub = textView;
        this.tvTitle = textView2;
    }

    @NonNull
    public static SettingItemBinding bind(@NonNull View view) {
        // The root is cast before any lookup, so a root of another type throws ClassCastException
        // before any id is checked.
        LinearLayout linearLayout = (LinearLayout) view;
        // id is overwritten just before each lookup, so when the nested checks fall through it
        // still holds the id that failed; with rb_select and settingItemContainer found but tv_sub
        // missing, the exception names tv_sub.
        int id = ViewIds.rb_select;
        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, id);
        if (radioButton != null) {
            id = ViewIds.settingItemContainer;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout2 != null) {
                id = ViewIds.tv_sub;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = ViewIds.tv_title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        return new SettingItemBinding(linearLayout, linearLayout, radioButton, linearLayout2, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SettingItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflated layout is libkbd_view_setting_enter_item; the parent only supplies layout
        // parameters unless attachToParent is true, which then needs a non-null parent for
        // addView.
        View inflate = layoutInflater.inflate(FineAdLayouts.libkbd_view_setting_enter_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
