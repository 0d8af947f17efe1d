/*
 * Wraps the list_item_setting_header layout's CardView and TextView, with the root cast to
 * RelativeLayout. inflate builds the layout and calls bind, which resolves the two ids in order
 * and throws a NullPointerException naming the first one not found.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemSettingHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvSettingParentItem;

  @NonNull
  public final TextView tvSettingParentItem;

  private ListItemSettingHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSettingParentItem, @NonNull TextView tvSettingParentItem) {
    this.rootView = rootView;
    this.cvSettingParentItem = cvSettingParentItem;
    this.tvSettingParentItem = tvSettingParentItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the root is left detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_setting_header, parent, false);
    if (attachToParent) {
      // Added by hand after inflating so that root stays the layout's own top view for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      // Looked up first, so if both children are absent the message names cv_setting_parent_item.
      id = R.id.cv_setting_parent_item;
      CardView cvSettingParentItem = ViewBindings.findChildViewById(rootView, id);
      if (cvSettingParentItem == null) {
        break missingId;
      }

      id = R.id.tv_setting_parent_item;
      TextView tvSettingParentItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingParentItem == null) {
        break missingId;
      }

      return new ListItemSettingHeaderBinding((RelativeLayout) rootView, cvSettingParentItem,
          tvSettingParentItem);
    }
    // id still holds whichever lookup broke out of the block, e.g. R.id.tv_setting_parent_item
    // when only the TextView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
