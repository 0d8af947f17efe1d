/*
 * Gives typed access to the LinearLayout root and its single TextView in the
 * libkbd_list_item_language_by_slide layout. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout and hands the view to bind. bind either returns a
 * fully populated binding or throws.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;

public final class ListItemLanguageBySlideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvItemLangName;

  public ListItemLanguageBySlideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvItemLangName) {
    this.rootView = rootView;
    this.tvItemLangName = tvItemLangName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLanguageBySlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLanguageBySlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build parent-specific LayoutParams,
    // without adding the view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.libkbd_list_item_language_by_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLanguageBySlideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.tvItemLangName;
      TextView tvItemLangName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLangName == null) {
        break missingId;
      }

      // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
      return new ListItemLanguageBySlideBinding((LinearLayout) rootView, tvItemLangName);
    }
    // With one lookup, id here can only be R.id.tvItemLangName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
