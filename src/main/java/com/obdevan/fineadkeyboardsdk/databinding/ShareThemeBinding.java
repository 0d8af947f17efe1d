/*
 * Binds a share-theme layout whose root LinearLayout also serves as the container field, plus one
 * TextView button. inflate feeds the new tree to bind. bind reuses the root for the container and
 * searches for the button by ID, throwing a NullPointerException naming that ID if it is absent.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class ShareThemeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout shareThemeContainer;

  @NonNull
  public final TextView tvShareButton;

  public ShareThemeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout shareThemeContainer, @NonNull TextView tvShareButton) {
    this.rootView = rootView;
    this.shareThemeContainer = shareThemeContainer;
    this.tvShareButton = tvShareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(FineAdLayouts.libkbd_view_share_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareThemeBinding bind(@NonNull View rootView) {
    // The container is the root itself, so rootView and shareThemeContainer end up as the same
    // object. If the root is not a LinearLayout, this cast throws before any lookup runs.
    LinearLayout shareThemeContainer = (LinearLayout) rootView;
    int id;
    missingId: {
      id = ViewIds.tvShareButton;
      // findChildViewById searches below the root, not the root itself, so only the button is
      // looked up this way.
      TextView tvShareButton = ViewBindings.findChildViewById(rootView, id);
      if (tvShareButton == null) {
        break missingId;
      }
      return new ShareThemeBinding((LinearLayout) rootView, shareThemeContainer, tvShareButton);
    }
    // Reached only when the button is missing; the message carries the ID's resource name rather
    // than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
