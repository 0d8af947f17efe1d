/*
 * Gives typed access to the six required views of a colour theme tile so callers can fill image,
 * name and badge and toggle the pressed border and selection mark. Either inflate overload builds
 * the tile and passes it to bind, which checks the six ids in a fixed order. bind throws a
 * NullPointerException naming the first missing one. Because the border and the mark are typed as
 * View, the check requires only that their ids exist, not a particular widget class.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdevan.fineadkeyboardsdk.R;

/**
 * Binding for one colour theme in the theme store's colour tab: preview, background, name, new badge, pressed border and the selection mark.
 */
public final class ThemeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivColorThemeBackground;

  @NonNull
  public final TextView tvColorThemeName;

  @NonNull
  public final ImageView ivItemColorThemeNewBadge;

  @NonNull
  public final View ivColorPressedBorder;

  @NonNull
  public final View selectIndicator;

  /**
   * Private, so only bind, after checking each view, creates instances.
   */
  private ThemeItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull ImageView ivColorThemeBackground, @NonNull TextView tvColorThemeName, @NonNull ImageView ivItemColorThemeNewBadge, @NonNull View ivColorPressedBorder, @NonNull View selectIndicator) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivColorThemeBackground = ivColorThemeBackground;
    this.tvColorThemeName = tvColorThemeName;
    this.ivItemColorThemeNewBadge = ivItemColorThemeNewBadge;
    this.ivColorPressedBorder = ivColorPressedBorder;
    this.selectIndicator = selectIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent yields layout params matching it, while attachToParent false keeps the
    // returned view as the tile root for bind.
    View root = inflater.inflate(R.layout.libkbd_theme_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup. Each later one runs only if all before it succeeded, so when several
      // views are missing only the first in this order is reported.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_color_theme_background;
      ImageView ivColorThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivColorThemeBackground == null) {
        break missingId;
      }

      id = R.id.tv_color_theme_name;
      TextView tvColorThemeName = ViewBindings.findChildViewById(rootView, id);
      if (tvColorThemeName == null) {
        break missingId;
      }

      id = R.id.iv_item_color_theme_new_badge;
      ImageView ivItemColorThemeNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivItemColorThemeNewBadge == null) {
        break missingId;
      }

      id = R.id.iv_color_pressed_border;
      // Typed as View rather than ImageView despite the iv prefix, so any view type with this id
      // passes.
      View ivColorPressedBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivColorPressedBorder == null) {
        break missingId;
      }

      id = R.id.selectIndicator;
      View selectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectIndicator == null) {
        break missingId;
      }

      // Every lookup succeeded here; the root must be a FrameLayout for the cast.
      return new ThemeItemBinding((FrameLayout) rootView, imageView, ivColorThemeBackground, tvColorThemeName, ivItemColorThemeNewBadge, ivColorPressedBorder, selectIndicator);
    }
    // Converts the id to its package:id/name form, such as one ending in id/selectIndicator when
    // the selection mark is missing, so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
