/*
 * Binds a layout whose LinearLayout root holds one ClearbleEditText. With a single child, bind
 * needs no labeled block. It looks up that one id, throws a NullPointerException naming it if the
 * child is absent, and otherwise wraps the root and the child.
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
import com.alvolor.talkingtranslator.view.ClearbleEditText;

public final class ViewActionbarSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ClearbleEditText etActionbarSearch;

  public ViewActionbarSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ClearbleEditText etActionbarSearch) {
    this.rootView = rootView;
    this.etActionbarSearch = etActionbarSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root with addView only when attachToParent is true.
    View root = inflater.inflate(LayoutRes.view_actionbar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionbarSearchBinding bind(@NonNull View rootView) {
    int id = ViewIds.et_actionbar_search;
    ClearbleEditText etActionbarSearch = ViewBindings.findChildViewById(rootView, id);
    if (etActionbarSearch == null) {
      // getResourceName turns the numeric id into a readable resource name, so the message shows
      // which view the layout lacks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout without a check. Another root type throws
    // ClassCastException here.
    return new ViewActionbarSearchBinding((LinearLayout) rootView, etActionbarSearch);
  }
}
