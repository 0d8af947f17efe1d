/*
 * Wraps the view_inapp_full layout, holding its LinearLayout root and the LinearLayout child with
 * id bt_fullversion. Both inflate overloads end in bind, which looks that child up and either
 * builds the holder or throws a NullPointerException naming the missing id.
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

public final class ViewInappFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btFullversion;

  private ViewInappFullBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btFullversion) {
    this.rootView = rootView;
    this.btFullversion = btFullversion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInappFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInappFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; a non-null parent only supplies layout params, and attaching is
    // done separately so bind sees the same root either way.
    View root = inflater.inflate(R.layout.view_inapp_full, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInappFullBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      LinearLayout btFullversion = ViewBindings.findChildViewById(rootView, R.id.bt_fullversion);
      if (btFullversion == null) {
        id = R.id.bt_fullversion;
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ViewInappFullBinding((LinearLayout) rootView, btFullversion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
