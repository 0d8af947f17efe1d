/*
 * Gives typed access to the LinearLayout root, an ImageView and a TextView of the
 * libkbd_list_item_setting_toolbar_menu layout. Inflation goes through inflate into bind, which
 * checks the icon first and the name second. It builds the binding only when both exist.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;

public final class ListItemSettingToolbarMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivSettingToolbarMenuIcon;

  @NonNull
  public final TextView tvSettingToolbarMenuName;

  public ListItemSettingToolbarMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSettingToolbarMenuIcon, @NonNull TextView tvSettingToolbarMenuName) {
    this.rootView = rootView;
    this.ivSettingToolbarMenuIcon = ivSettingToolbarMenuIcon;
    this.tvSettingToolbarMenuName = tvSettingToolbarMenuName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingToolbarMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into LayoutParams at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingToolbarMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.libkbd_list_item_setting_toolbar_menu, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingToolbarMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivSettingToolbarMenuIcon;
      // The returned view is cast to ImageView on assignment. A view of another type under this ID
      // throws ClassCastException rather than reporting a missing view.
      ImageView ivSettingToolbarMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingToolbarMenuIcon == null) {
        break missingId;
      }

      id = R.id.tvSettingToolbarMenuName;
      TextView tvSettingToolbarMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingToolbarMenuName == null) {
        break missingId;
      }

      return new ListItemSettingToolbarMenuBinding((LinearLayout) rootView,
          ivSettingToolbarMenuIcon, tvSettingToolbarMenuName);
    }
    // Only the last ID assigned before the break is reported. A layout missing both views names
    // R.id.ivSettingToolbarMenuIcon and never reaches the name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
