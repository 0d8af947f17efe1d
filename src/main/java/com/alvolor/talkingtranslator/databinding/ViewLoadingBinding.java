/*
 * Binds the loading view layout so callers get its FrameLayout root and one FrameLayout child,
 * found by fl_loading_bg, as typed fields. inflate builds the tree and passes it to bind. bind
 * throws with the name of fl_loading_bg if that child is absent, and otherwise returns the
 * binding.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ViewLoadingBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flLoadingBg;

  public ViewLoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flLoadingBg) {
    this.rootView = rootView;
    this.flLoadingBg = flLoadingBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the result is the layout's own root. When attachToParent is true
   * the root is added manually, which requires a non-null parent.
   */
  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.fl_loading_bg;
      FrameLayout flLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingBg == null) {
        break missingId;
      }

      // The cast matches getRoot's FrameLayout return type. A root of any other type fails here
      // with ClassCastException.
      return new ViewLoadingBinding((FrameLayout) rootView, flLoadingBg);
    }
    // Reached only when fl_loading_bg is not found, since that is the only lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
