/*
 * Binds a confirmation layout with a FrameLayout root and two text views found by the cancel and
 * quit ids. inflate builds the view tree and hands its root to bind, and bind can also wrap a root
 * inflated elsewhere, as long as both ids are present below it.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ConfirmSaveBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvConfirmCancel;

  @NonNull
  public final TextView tvConfirmQuit;

  public ConfirmSaveBinding(@NonNull FrameLayout rootView, @NonNull TextView tvConfirmCancel,
      @NonNull TextView tvConfirmQuit) {
    this.rootView = rootView;
    this.tvConfirmCancel = tvConfirmCancel;
    this.tvConfirmQuit = tvConfirmQuit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind and the
    // FrameLayout cast below depend on.
    View root = inflater.inflate(LayoutRes.view_confirm_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmSaveBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run cancel first, then quit; if both are missing, the message names only the
      // cancel id, because the first failure leaves the block.
      id = ViewIds.tv_confirm_cancel;
      TextView tvConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCancel == null) {
        break missingId;
      }

      id = ViewIds.tv_confirm_quit;
      TextView tvConfirmQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmQuit == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new ConfirmSaveBinding((FrameLayout) rootView, tvConfirmCancel, tvConfirmQuit);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
