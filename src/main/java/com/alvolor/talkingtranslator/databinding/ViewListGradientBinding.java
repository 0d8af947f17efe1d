/*
 * Wraps the view_list_gradient layout, a LinearLayout root with one LinearLayout child whose id is
 * ll_gradient. It is used on its own through inflate or bind. ViewInterpretingInputBinding.bind
 * also calls bind on its included gradient view, so a failure here surfaces from that outer bind.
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

import com.alvolor.talkingtranslator.R;

public final class ViewListGradientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGradient;

  private ViewListGradientBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGradient) {
    this.rootView = rootView;
    this.llGradient = llGradient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_gradient, parent, false);
    if (attachToParent) {
      // addView needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListGradientBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A missing ll_gradient breaks out to the throw; otherwise the return inside the block ends
    // the method.
    missingId: {
      LinearLayout llGradient = ViewBindings.findChildViewById(rootView, R.id.ll_gradient);
      if (llGradient == null) {
        id = R.id.ll_gradient;
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is some other view type.
      return new ViewListGradientBinding((LinearLayout) rootView, llGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
