/*
 * Holds typed references to the five views of a toolbar-settings layout: an image, its menu-init
 * container and three RecyclerViews, all under a LinearLayout root. inflate builds the view tree
 * from the layout resource and passes it to bind. bind resolves each ID in a fixed order and stops
 * at the first one that is missing. It then either constructs the binding or throws a
 * NullPointerException carrying that ID's resource name. Every field is final and set once in the
 * constructor, so a binding keeps referring to the tree it was built from.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class SettingToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivSettingToolbarMenuInit;

  @NonNull
  public final RecyclerView rvToolbarEditFeatureMenus;

  @NonNull
  public final RecyclerView rvToolbarEditSelected;

  @NonNull
  public final RecyclerView rvToolbarEditSnsMenus;

  @NonNull
  public final LinearLayout settingToolbarMenuInitContainer;

  public SettingToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSettingToolbarMenuInit,
      @NonNull RecyclerView rvToolbarEditFeatureMenus,
      @NonNull RecyclerView rvToolbarEditSelected, @NonNull RecyclerView rvToolbarEditSnsMenus,
      @NonNull LinearLayout settingToolbarMenuInitContainer) {
    this.rootView = rootView;
    this.ivSettingToolbarMenuInit = ivSettingToolbarMenuInit;
    this.rvToolbarEditFeatureMenus = rvToolbarEditFeatureMenus;
    this.rvToolbarEditSelected = rvToolbarEditSelected;
    this.rvToolbarEditSnsMenus = rvToolbarEditSnsMenus;
    this.settingToolbarMenuInitContainer = settingToolbarMenuInitContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root layout params taken from
    // parent. Attaching happens on the next lines, so attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(FineAdLayouts.libkbd_view_setting_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingToolbarBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break out of the labelled block it still
    // holds the ID whose view was not found.
    int id;
    missingId: {
      id = ViewIds.ivSettingToolbarMenuInit;
      ImageView ivSettingToolbarMenuInit = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingToolbarMenuInit == null) {
        break missingId;
      }
      id = ViewIds.rvToolbarEditFeatureMenus;
      RecyclerView rvToolbarEditFeatureMenus = ViewBindings.findChildViewById(rootView, id);
      if (rvToolbarEditFeatureMenus == null) {
        break missingId;
      }
      id = ViewIds.rvToolbarEditSelected;
      RecyclerView rvToolbarEditSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvToolbarEditSelected == null) {
        break missingId;
      }
      id = ViewIds.rvToolbarEditSnsMenus;
      RecyclerView rvToolbarEditSnsMenus = ViewBindings.findChildViewById(rootView, id);
      if (rvToolbarEditSnsMenus == null) {
        break missingId;
      }
      id = ViewIds.settingToolbarMenuInitContainer;
      LinearLayout settingToolbarMenuInitContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingToolbarMenuInitContainer == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout. Because it comes after all five
      // lookups, a wrong root type shows up as ClassCastException only when every child was found.
      return new SettingToolbarBinding((LinearLayout) rootView, ivSettingToolbarMenuInit,
          rvToolbarEditFeatureMenus, rvToolbarEditSelected, rvToolbarEditSnsMenus,
          settingToolbarMenuInitContainer);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message. For example, if both rvToolbarEditSelected and
    // rvToolbarEditSnsMenus are absent, only rvToolbarEditSelected is named, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
