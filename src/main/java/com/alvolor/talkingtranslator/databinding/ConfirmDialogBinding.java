/*
 * Inflates confirm_dialog and keeps typed references to its root and four text views. Both inflate
 * overloads end in bind. bind looks up each child by id and builds a binding only if all four are
 * found; otherwise it throws with the name of the first missing id.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

/**
 * Binding for confirm_dialog: its title, message, cancel and confirm text views. All must exist or bind throws.
 */
public final class ConfirmDialogBinding implements ViewBinding {
  /**
   * The layout's root. bind casts the given view to LinearLayout, so a root of any other type
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvConfirmCancel;

  @NonNull
  public final TextView tvConfirmMessage;

  @NonNull
  public final TextView tvConfirmQuit;

  @NonNull
  public final TextView tvConfirmTitle;

  public ConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvConfirmCancel,
      @NonNull TextView tvConfirmMessage, @NonNull TextView tvConfirmQuit,
      @NonNull TextView tvConfirmTitle) {
    this.rootView = rootView;
    this.tvConfirmCancel = tvConfirmCancel;
    this.tvConfirmMessage = tvConfirmMessage;
    this.tvConfirmQuit = tvConfirmQuit;
    this.tvConfirmTitle = tvConfirmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the view gets no layout params from a parent and is left for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added afterwards, so the parent still supplies layout params
    // while bind always receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.tvConfirmCancel;
      // findChildViewById searches the views below the root, not the root itself.
      TextView tvConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirmMessage;
      TextView tvConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmMessage == null) {
        break missingId;
      }

      id = R.id.tvConfirmQuit;
      TextView tvConfirmQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmQuit == null) {
        break missingId;
      }

      id = R.id.tvConfirmTitle;
      TextView tvConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmTitle == null) {
        break missingId;
      }

      return new ConfirmDialogBinding((LinearLayout) rootView, tvConfirmCancel, tvConfirmMessage,
          tvConfirmQuit, tvConfirmTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message, for example one
    // ending in id/tvConfirmTitle when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
