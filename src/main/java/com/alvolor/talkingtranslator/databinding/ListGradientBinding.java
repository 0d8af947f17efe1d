/*
 * Binds a layout whose LinearLayout root holds one required LinearLayout child found by the
 * gradient id. inflate creates the tree and passes its root to bind, which checks for that single
 * child before building the instance.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ListGradientBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGradient;

  public ListGradientBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llGradient) {
    this.rootView = rootView;
    this.llGradient = llGradient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.view_list_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGradientBinding bind(@NonNull View rootView) {
    // With only one lookup, any failure leaves id at the gradient container's id, so the message
    // can name no other view.
    int id;
    missingId: {
      id = ViewIds.ll_gradient;
      // findChildViewById searches below rootView, so the child is a separate view from the root
      // even though both are LinearLayouts.
      LinearLayout llGradient = ViewBindings.findChildViewById(rootView, id);
      if (llGradient == null) {
        break missingId;
      }

      // Both fields are typed LinearLayout; the root is cast and the child is typed by the generic
      // lookup.
      return new ListGradientBinding((LinearLayout) rootView, llGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
