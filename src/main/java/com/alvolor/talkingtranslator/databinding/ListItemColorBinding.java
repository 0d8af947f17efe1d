/*
 * Gives typed access to the color swatch row: inflate creates the row and passes it to bind, which
 * fetches the card and image children by id and uses the root RelativeLayout itself as rlColor.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemColorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvColor;

  @NonNull
  public final ImageView ivColor;

  /**
   * Same object as rootView, because bind takes it from the root instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout rlColor;

  private ListItemColorBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvColor,
      @NonNull ImageView ivColor, @NonNull RelativeLayout rlColor) {
    this.rootView = rootView;
    this.cvColor = cvColor;
    this.ivColor = ivColor;
    this.rlColor = rlColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done separately so
    // that bind gets the row root.
    View root = inflater.inflate(R.layout.list_item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemColorBinding bind(@NonNull View rootView) {
    int id;
    // Two lookups run, card first and then image. The first that returns null leaves the block
    // with id set to its resource id, so a row lacking both views reports only cv_color.
    missingId: {
      id = R.id.cv_color;
      CardView cvColor = ViewBindings.findChildViewById(rootView, id);
      if (cvColor == null) {
        break missingId;
      }

      id = R.id.iv_color;
      ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      RelativeLayout rlColor = (RelativeLayout) rootView;

      return new ListItemColorBinding((RelativeLayout) rootView, cvColor, ivColor, rlColor);
    }
    // Resolves that id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
