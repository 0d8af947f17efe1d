/*
 * Binds a save-confirmation layout, a FrameLayout root with cancel and quit text views, to an
 * object exposing both as final fields. inflate loads view_confirm_save and hands it to bind,
 * which finds cancel first, then quit, and throws NullPointerException naming the first absent ID.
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

import com.alvolor.talkingtranslator.R;

public final class ViewConfirmSaveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvConfirmCancel;

  @NonNull
  public final TextView tvConfirmQuit;

  private ViewConfirmSaveBinding(@NonNull FrameLayout rootView, @NonNull TextView tvConfirmCancel,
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
  public static ViewConfirmSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfirmSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_confirm_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmSaveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_confirm_cancel;
      TextView tvConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm_quit;
      TextView tvConfirmQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmQuit == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; passing any other root type to bind throws
      // ClassCastException after both children have been found.
      return new ViewConfirmSaveBinding((FrameLayout) rootView, tvConfirmCancel, tvConfirmQuit);
    }
    // Turns the numeric ID of the failed lookup into its resource name, in package:type/entry
    // form, so the message can be read without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
