/*
 * Binds the copy dialog layout, a RelativeLayout root holding two LinearLayout views, into one
 * object with typed references. The inflate overloads build the tree without attaching and pass it
 * to bind. bind looks up the two ids in order and throws with the name of the first id not found.
 * Otherwise it builds the binding, storing the root both as rootView and as rlCopyParent.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class DialogCopyBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCopyPartially;

  @NonNull
  public final LinearLayout llCopyTogether;

  /**
   * The same object as rootView, set from the root in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout rlCopyParent;

  public DialogCopyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llCopyPartially, @NonNull LinearLayout llCopyTogether,
      @NonNull RelativeLayout rlCopyParent) {
    this.rootView = rootView;
    this.llCopyPartially = llCopyPartially;
    this.llCopyTogether = llCopyTogether;
    this.rlCopyParent = rlCopyParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false keeps the inflater returning the layout root, and the parent is added to only
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static DialogCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.dialog_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCopyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if ll_copy_partially is absent, the break happens with id set to it and
    // ll_copy_together is never searched.
    missingId: {
      id = ViewIds.ll_copy_partially;
      LinearLayout llCopyPartially = ViewBindings.findChildViewById(rootView, id);
      if (llCopyPartially == null) {
        break missingId;
      }

      id = ViewIds.ll_copy_together;
      LinearLayout llCopyTogether = ViewBindings.findChildViewById(rootView, id);
      if (llCopyTogether == null) {
        break missingId;
      }

      // The root cannot be missing, so no check is made. The cast fails with ClassCastException if
      // the layout's root is not a RelativeLayout.
      RelativeLayout rlCopyParent = (RelativeLayout) rootView;

      return new DialogCopyBinding((RelativeLayout) rootView, llCopyPartially, llCopyTogether,
          rlCopyParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
