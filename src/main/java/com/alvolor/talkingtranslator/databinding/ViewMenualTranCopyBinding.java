/*
 * Wraps the view_menual_tran_copy layout, a RelativeLayout root with an ImageView, a nested
 * RelativeLayout and a TextView. inflate never attaches during inflation; it may add the root to
 * the parent afterward and then hands it to bind. bind looks up iv_triangle_tran_copy,
 * rl_menual_tran_copy and tv_menual_tran_copy in that order. It reuses the root as the parent
 * field and throws naming the first missing id.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewMenualTranCopyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTriangleTranCopy;

  @NonNull
  public final RelativeLayout rlMenualTranCopy;

  /**
   * Points at the root view itself rather than a looked-up child.
   */
  @NonNull
  public final RelativeLayout rlMenualTranCopyParent;

  @NonNull
  public final TextView tvMenualTranCopy;

  private ViewMenualTranCopyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTriangleTranCopy, @NonNull RelativeLayout rlMenualTranCopy,
      @NonNull RelativeLayout rlMenualTranCopyParent, @NonNull TextView tvMenualTranCopy) {
    this.rootView = rootView;
    this.ivTriangleTranCopy = ivTriangleTranCopy;
    this.rlMenualTranCopy = rlMenualTranCopy;
    this.rlMenualTranCopyParent = rlMenualTranCopyParent;
    this.tvMenualTranCopy = tvMenualTranCopy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenualTranCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenualTranCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menual_tran_copy, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenualTranCopyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Every failed lookup sets id and breaks here to the throw; reaching the return means all
    // three ids were found.
    missingId: {
      ImageView ivTriangleTranCopy = ViewBindings.findChildViewById(rootView, R.id.iv_triangle_tran_copy);
      if (ivTriangleTranCopy == null) {
        id = R.id.iv_triangle_tran_copy;
        break missingId;
      }
      RelativeLayout rlMenualTranCopy = ViewBindings.findChildViewById(rootView, R.id.rl_menual_tran_copy);
      if (rlMenualTranCopy == null) {
        id = R.id.rl_menual_tran_copy;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a RelativeLayout, after the first
      // two lookups have succeeded.
      RelativeLayout rlMenualTranCopyParent = (RelativeLayout) rootView;
      TextView tvMenualTranCopy = ViewBindings.findChildViewById(rootView, R.id.tv_menual_tran_copy);
      if (tvMenualTranCopy == null) {
        id = R.id.tv_menual_tran_copy;
        break missingId;
      }
      return new ViewMenualTranCopyBinding((RelativeLayout) rootView, ivTriangleTranCopy,
          rlMenualTranCopy, rlMenualTranCopyParent, tvMenualTranCopy);
    }
    // With rl_menual_tran_copy absent, the message is Missing required view with ID: followed by
    // package:id/rl_menual_tran_copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
