/*
 * Binds the dialog_request_permission layout, rooted at a FrameLayout, to typed fields for one
 * ImageView and four TextViews. Both inflate overloads end in bind, which looks the five ids up in
 * field order and constructs the binding only if all are found. The first missing one ends the
 * search with a NullPointerException naming it.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class DialogRequestPermissionBinding implements ViewBinding {
  /**
   * The only root reference; no other field aliases it.
   */
  @NonNull
  public final android.widget.FrameLayout rootView;

  @NonNull
  public final ImageView permissionIcon;

  @NonNull
  public final TextView tvPermissionOk;

  @NonNull
  public final TextView tvRequestPermissionExplain;

  @NonNull
  public final TextView tvRequestPermissionExplain2;

  @NonNull
  public final TextView tvRequestPermissionTitle;

  /**
   * Takes the views as given; bind is the path that checks each one was found.
   */
  public DialogRequestPermissionBinding(@NonNull android.widget.FrameLayout rootView,
      @NonNull ImageView permissionIcon, @NonNull TextView tvPermissionOk,
      @NonNull TextView tvRequestPermissionExplain, @NonNull TextView tvRequestPermissionExplain2,
      @NonNull TextView tvRequestPermissionTitle) {
    this.rootView = rootView;
    this.permissionIcon = permissionIcon;
    this.tvPermissionOk = tvPermissionOk;
    this.tvRequestPermissionExplain = tvRequestPermissionExplain;
    this.tvRequestPermissionExplain2 = tvRequestPermissionExplain2;
    this.tvRequestPermissionTitle = tvRequestPermissionTitle;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout attributes get no parent to build params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its type shape the layout params, while the
    // attach is left to the code below.
    View root = inflater.inflate(LayoutRes.dialog_request_permission, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before its null check, which is what lets the exit path report
      // the right view.
      id = ViewIds.permissionIcon;
      ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = ViewIds.tv_permission_ok;
      TextView tvPermissionOk = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionOk == null) {
        break missingId;
      }

      id = ViewIds.tvRequestPermissionExplain;
      TextView tvRequestPermissionExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPermissionExplain == null) {
        break missingId;
      }

      id = ViewIds.tvRequestPermissionExplain2;
      TextView tvRequestPermissionExplain2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPermissionExplain2 == null) {
        break missingId;
      }

      id = ViewIds.tvRequestPermissionTitle;
      TextView tvRequestPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPermissionTitle == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all five lookups pass, so a wrong root type throws
      // ClassCastException here.
      return new DialogRequestPermissionBinding((android.widget.FrameLayout) rootView, permissionIcon, tvPermissionOk,
          tvRequestPermissionExplain, tvRequestPermissionExplain2, tvRequestPermissionTitle);
    }
    // With only tvRequestPermissionExplain2 absent, the three lookups before it pass and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
