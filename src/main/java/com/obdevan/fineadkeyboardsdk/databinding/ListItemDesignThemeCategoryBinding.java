/*
 * Gives typed access to the FrameLayout root and two children of the
 * libkbd_list_item_design_theme_category layout. Both inflate overloads end in bind, so any
 * binding returned by inflate or bind holds non-null views. The public constructor checks nothing.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.view.overlay.SelectableTextView;

public final class ListItemDesignThemeCategoryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SelectableTextView textView;

  @NonNull
  public final TextView tvBadge;

  public ListItemDesignThemeCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull SelectableTextView textView, @NonNull TextView tvBadge) {
    this.rootView = rootView;
    this.textView = textView;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDesignThemeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to build LayoutParams
    // from, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDesignThemeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, and attaching is done by hand below. So
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.libkbd_list_item_design_theme_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDesignThemeCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.textView;
      SelectableTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a FrameLayout; any other root throws
      // ClassCastException.
      return new ListItemDesignThemeCategoryBinding((FrameLayout) rootView, textView, tvBadge);
    }
    // Reached only by a break, with id left at the failed lookup. For example, if textView is
    // found but tv_badge is not, the message names R.id.tv_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
