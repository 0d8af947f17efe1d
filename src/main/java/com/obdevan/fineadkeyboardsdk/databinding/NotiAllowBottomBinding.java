/*
 * Binds the bottom-anchored notification dialog by locating its included prompt view and binding
 * that view with NotiAllowBinding. Callers then reach the close icon and allow button through
 * layoutNotiAllow. Failure can come from either level. A missing include throws here with its own
 * id, while a missing close icon or button throws from NotiAllowBinding.bind with the inner id.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

/**
 * Binding for the notification permission dialog anchored to the bottom edge. Its content comes
 * from an included layout,
 * exposed as a nested NotiAllowBinding.
 */
public final class NotiAllowBottomBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NotiAllowBinding layoutNotiAllow;

  /**
   * Public, unlike the constructors of the other bindings here, so a binding can be assembled from
   * views obtained some other way without bind's checks.
   */
  public NotiAllowBottomBinding(@NonNull FrameLayout rootView,
      @NonNull NotiAllowBinding layoutNotiAllow) {
    this.rootView = rootView;
    this.layoutNotiAllow = layoutNotiAllow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotiAllowBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotiAllowBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(FineAdLayouts.libkbd_dialog_noti_allow_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotiAllowBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.layoutNotiAllow;
      // Found as a plain View first, since the include's root is only typed once
      // NotiAllowBinding.bind casts it.
      View layoutNotiAllow = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotiAllow == null) {
        break missingId;
      }
      // Any failure inside this nested bind throws directly instead of breaking to the message
      // below, which only covers the include's id.
      NotiAllowBinding binding_layoutNotiAllow = NotiAllowBinding.bind(layoutNotiAllow);

      // The outer root must be a FrameLayout for this cast.
      return new NotiAllowBottomBinding((FrameLayout) rootView, binding_layoutNotiAllow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
