/*
 * Gives typed access to the LinearLayout root and the RecyclerView of the
 * libkbd_view_design_theme_auto_complete layout. Both inflate overloads funnel into bind. bind
 * returns a binding only when the list is present, and otherwise throws with the list's resource
 * name.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;

public final class ViewDesignThemeAutoCompleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDesignThemeAutoComplete;

  public ViewDesignThemeAutoCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDesignThemeAutoComplete) {
    this.rootView = rootView;
    this.rvDesignThemeAutoComplete = rvDesignThemeAutoComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDesignThemeAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDesignThemeAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.libkbd_view_design_theme_auto_complete, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDesignThemeAutoCompleteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.rv_design_theme_auto_complete;
      // A view of another type under this ID throws ClassCastException on assignment rather than
      // the missing-view error.
      RecyclerView rvDesignThemeAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (rvDesignThemeAutoComplete == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewDesignThemeAutoCompleteBinding((LinearLayout) rootView,
          rvDesignThemeAutoComplete);
    }
    // id can only be R.id.rv_design_theme_auto_complete here, the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
