/*
 * Binds a text-option bar laid out in a LinearLayout, with a close icon and copy and cut text
 * views. bind resolves the three IDs in the order close, copy, cut, and builds the binding only if
 * all three are present. Otherwise it throws a NullPointerException naming the first missing ID.
 * The inflate overloads only create the view tree and delegate to bind.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class TextOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivTextOptionClose;

  @NonNull
  public final TextView tvTextOptionCopy;

  @NonNull
  public final TextView tvTextOptionCut;

  public TextOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTextOptionClose,
      @NonNull TextView tvTextOptionCopy, @NonNull TextView tvTextOptionCut) {
    this.rootView = rootView;
    this.ivTextOptionClose = ivTextOptionClose;
    this.tvTextOptionCopy = tvTextOptionCopy;
    this.tvTextOptionCut = tvTextOptionCut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added to parent explicitly, so
    // true requires a non-null parent.
    View root = inflater.inflate(FineAdLayouts.libkbd_view_text_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextOptionBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. When the block is left by a break, it still holds
    // the failing ID.
    int id;
    missingId: {
      id = ViewIds.ivTextOptionClose;
      ImageView ivTextOptionClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTextOptionClose == null) {
        break missingId;
      }
      id = ViewIds.tvTextOptionCopy;
      TextView tvTextOptionCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvTextOptionCopy == null) {
        break missingId;
      }
      id = ViewIds.tvTextOptionCut;
      TextView tvTextOptionCut = ViewBindings.findChildViewById(rootView, id);
      if (tvTextOptionCut == null) {
        break missingId;
      }
      // The root is cast here, after all three lookups, so a root that is not a LinearLayout fails
      // with ClassCastException only once every child was found.
      return new TextOptionBinding((LinearLayout) rootView, ivTextOptionClose, tvTextOptionCopy,
          tvTextOptionCut);
    }
    // Reached only after a break, and the error uses the resource name rather than the raw
    // integer. For example, if the close icon is found but the copy view is not, the message names
    // tvTextOptionCopy's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
