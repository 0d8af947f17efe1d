/*
 * Binds a layout whose LinearLayout root holds one TightTextView. inflate loads the layout and
 * passes the root to bind. bind looks up that single id, throws a NullPointerException naming it
 * if the child is absent, and otherwise returns a holder with the root and the child.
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
import com.alvolor.talkingtranslator.view.TightTextView;

public final class ViewActionbarTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TightTextView tvActionbarTitle;

  public ViewActionbarTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TightTextView tvActionbarTitle) {
    this.rootView = rootView;
    this.tvActionbarTitle = tvActionbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionbarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The root is added with addView afterwards only when
    // attachToParent is true.
    View root = inflater.inflate(LayoutRes.view_actionbar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionbarTitleBinding bind(@NonNull View rootView) {
    int id = ViewIds.tv_actionbar_title;
    TightTextView tvActionbarTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvActionbarTitle == null) {
      // The numeric id is turned into its resource name, so the exception message identifies the
      // missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout without a check. A root of another type throws
    // ClassCastException here, not the missing-view exception.
    return new ViewActionbarTitleBinding((LinearLayout) rootView, tvActionbarTitle);
  }
}
