/*
 * Binds the four required child views of the manual dialog layout to final fields so a dialog can
 * set text and click listeners directly. Callers inflate a fresh layout through either inflate
 * method, or hand an existing root to bind. Both paths end in bind, which checks each id in turn
 * and throws a NullPointerException on the first that is absent.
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

/**
 * Binding for the theme store's how-to dialog: its title, the video and theme buttons and the close icon.
 */
public final class KbdManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final TextView tvAiRecommendationTitle;

  @NonNull
  public final TextView tvShowDetail;

  @NonNull
  public final TextView tvShowTheme;

  private KbdManualBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDismiss, @NonNull TextView tvAiRecommendationTitle, @NonNull TextView tvShowDetail, @NonNull TextView tvShowTheme) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
    this.tvAiRecommendationTitle = tvAiRecommendationTitle;
    this.tvShowDetail = tvShowDetail;
    this.tvShowTheme = tvShowTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KbdManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KbdManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.libkbd_dialog_kbd_manual, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KbdManualBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out here with id still set to that view's id; falling
    // through to the return means none was missing.
    missingId: {
      id = R.id.ivDismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      // Checked after the dismiss icon, so the order of these steps decides which id an incomplete
      // layout reports.
      id = R.id.tvAiRecommendationTitle;
      TextView tvAiRecommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiRecommendationTitle == null) {
        break missingId;
      }

      id = R.id.tvShowDetail;
      TextView tvShowDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDetail == null) {
        break missingId;
      }

      id = R.id.tvShowTheme;
      TextView tvShowTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTheme == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type; a layout with another
      // root type fails here with ClassCastException.
      return new KbdManualBinding((LinearLayout) rootView, ivDismiss, tvAiRecommendationTitle, tvShowDetail, tvShowTheme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name rather than the raw integer id, so the message
    // points at the view's name in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
