/*
 * Gives typed access to the LinearLayout root, an ImageView and an explanatory TextView of the
 * libkbd_list_item_toolbar_edit_info layout. Each inflate overload ends in bind, which verifies
 * both children before constructing the binding. So instances returned by inflate or bind never
 * hold null children.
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

public final class ListItemToolbarEditInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemToolbarEditInfo;

  @NonNull
  public final TextView tvItemToolbarEditInfoExplain;

  public ListItemToolbarEditInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemToolbarEditInfo, @NonNull TextView tvItemToolbarEditInfoExplain) {
    this.rootView = rootView;
    this.ivItemToolbarEditInfo = ivItemToolbarEditInfo;
    this.tvItemToolbarEditInfoExplain = tvItemToolbarEditInfoExplain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemToolbarEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemToolbarEditInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.libkbd_list_item_toolbar_edit_info, parent, false);
    // Requires a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemToolbarEditInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivItemToolbarEditInfo;
      ImageView ivItemToolbarEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivItemToolbarEditInfo == null) {
        break missingId;
      }

      // Reached only after the image lookup succeeded, so a failure from here on names this
      // TextView's ID.
      id = R.id.tvItemToolbarEditInfoExplain;
      TextView tvItemToolbarEditInfoExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvItemToolbarEditInfoExplain == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after both
      // lookups have passed.
      return new ListItemToolbarEditInfoBinding((LinearLayout) rootView, ivItemToolbarEditInfo,
          tvItemToolbarEditInfoExplain);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
