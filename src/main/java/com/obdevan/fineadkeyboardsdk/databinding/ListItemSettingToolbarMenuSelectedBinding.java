/*
 * Gives typed access to the ConstraintLayout root of the
 * libkbd_list_item_setting_toolbar_menu_selected layout, plus two ImageViews and a FrameLayout
 * inside it. bind checks the three children in a fixed order and then reuses the root as the item
 * container. So of the four non-root fields, only three come from ID lookups.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;

public final class ListItemSettingToolbarMenuSelectedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSettingToolbarSelectedItemIcon;

  @NonNull
  public final ImageView ivSettingToolbarSelectedItemRemoved;

  @NonNull
  public final FrameLayout lineSettingToolbarSelected;

  /**
   * Holds the same object as rootView, set by a cast in bind rather than by an ID lookup, so
   * changes made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout settingToolbarSelectedItemContainer;

  public ListItemSettingToolbarMenuSelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSettingToolbarSelectedItemIcon,
      @NonNull ImageView ivSettingToolbarSelectedItemRemoved,
      @NonNull FrameLayout lineSettingToolbarSelected,
      @NonNull ConstraintLayout settingToolbarSelectedItemContainer) {
    this.rootView = rootView;
    this.ivSettingToolbarSelectedItemIcon = ivSettingToolbarSelectedItemIcon;
    this.ivSettingToolbarSelectedItemRemoved = ivSettingToolbarSelectedItemRemoved;
    this.lineSettingToolbarSelected = lineSettingToolbarSelected;
    this.settingToolbarSelectedItemContainer = settingToolbarSelectedItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingToolbarMenuSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingToolbarMenuSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams, and attaching is done below. So attachToParent
    // true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.libkbd_list_item_setting_toolbar_menu_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingToolbarMenuSelectedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivSettingToolbarSelectedItemIcon;
      ImageView ivSettingToolbarSelectedItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingToolbarSelectedItemIcon == null) {
        break missingId;
      }

      id = R.id.ivSettingToolbarSelectedItemRemoved;
      ImageView ivSettingToolbarSelectedItemRemoved = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingToolbarSelectedItemRemoved == null) {
        break missingId;
      }

      id = R.id.lineSettingToolbarSelected;
      // This child is read as a FrameLayout; another view type under this ID throws
      // ClassCastException on assignment instead of a missing-view error.
      FrameLayout lineSettingToolbarSelected = ViewBindings.findChildViewById(rootView, id);
      if (lineSettingToolbarSelected == null) {
        break missingId;
      }

      // The container is the root view itself.
      ConstraintLayout settingToolbarSelectedItemContainer = (ConstraintLayout) rootView;

      // The root argument and the container argument are the same rootView, so a root that is not
      // a ConstraintLayout has already failed the cast just above.
      return new ListItemSettingToolbarMenuSelectedBinding((ConstraintLayout) rootView,
          ivSettingToolbarSelectedItemIcon, ivSettingToolbarSelectedItemRemoved,
          lineSettingToolbarSelected, settingToolbarSelectedItemContainer);
    }
    // Example: if the icon and remove views exist but lineSettingToolbarSelected does not, id
    // still holds R.id.lineSettingToolbarSelected and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
