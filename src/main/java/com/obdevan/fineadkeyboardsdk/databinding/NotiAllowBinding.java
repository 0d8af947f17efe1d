/*
 * Binds the close icon and allow button of the notification prompt layout to typed fields. The
 * layout and view ids come from FineAdLayouts and ViewIds rather than R, but the flow is the same.
 * inflate hands the view to bind, which checks both ids in order and throws a NullPointerException
 * naming the first absent one.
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

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

/**
 * Binding for the notification permission prompt that both notification dialogs include: a close
 * icon and the allow button.
 */
public final class NotiAllowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNotiAllowClose;

  @NonNull
  public final TextView tvNotiAllow;

  private NotiAllowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNotiAllowClose,
      @NonNull TextView tvNotiAllow) {
    this.rootView = rootView;
    this.ivNotiAllowClose = ivNotiAllowClose;
    this.tvNotiAllow = tvNotiAllow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotiAllowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotiAllowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as this layout's root so bind
    // can cast it.
    View root = inflater.inflate(FineAdLayouts.libkbd_view_noti_allow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotiAllowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the message after the block names the view that was
      // not found.
      id = ViewIds.ivNotiAllowClose;
      ImageView ivNotiAllowClose = ViewBindings.findChildViewById(rootView, id);
      if (ivNotiAllowClose == null) {
        break missingId;
      }

      id = ViewIds.tvNotiAllow;
      TextView tvNotiAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotiAllow == null) {
        break missingId;
      }

      // NotiAllowBottomBinding also calls bind on its included view, so the LinearLayout cast
      // applies wherever this layout is included.
      return new NotiAllowBinding((LinearLayout) rootView, ivNotiAllowClose, tvNotiAllow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
