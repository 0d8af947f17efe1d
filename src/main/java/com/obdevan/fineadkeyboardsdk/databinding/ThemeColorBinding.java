/*
 * Binds the theme-colour tab layout under a LinearLayout root: a NestedScrollView, a RecyclerView
 * for the colour list, a title container and a FineADView banner. inflate builds the tree and
 * passes it to bind. bind resolves the four IDs in that order and either builds the binding or
 * throws a NullPointerException with the resource name of the first missing ID.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.lantatix.finead.view.FineADView;

public final class ThemeColorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NestedScrollView nsvColorTheme;

  @NonNull
  public final RecyclerView themeColorList;

  @NonNull
  public final LinearLayout themeColorTitleContainer;

  /**
   * Typed as FineADView, so the view with this ID must be that class or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final FineADView themeColorTopBanner;

  public ThemeColorBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView nsvColorTheme, @NonNull RecyclerView themeColorList,
      @NonNull LinearLayout themeColorTitleContainer, @NonNull FineADView themeColorTopBanner) {
    this.rootView = rootView;
    this.nsvColorTheme = nsvColorTheme;
    this.themeColorList = themeColorList;
    this.themeColorTitleContainer = themeColorTitleContainer;
    this.themeColorTopBanner = themeColorTopBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent when one is given. Attaching is done separately
    // below, so a true flag needs a non-null parent.
    View root = inflater.inflate(FineAdLayouts.libkbd_view_tab_sel_theme_color_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID constant is in snake case while the field is in camel case. The lookup goes by the
      // constant, not by the field name.
      id = ViewIds.nsv_color_theme;
      NestedScrollView nsvColorTheme = ViewBindings.findChildViewById(rootView, id);
      if (nsvColorTheme == null) {
        break missingId;
      }
      id = ViewIds.themeColorList;
      RecyclerView themeColorList = ViewBindings.findChildViewById(rootView, id);
      if (themeColorList == null) {
        break missingId;
      }
      id = ViewIds.themeColorTitleContainer;
      LinearLayout themeColorTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeColorTitleContainer == null) {
        break missingId;
      }
      id = ViewIds.themeColorTopBanner;
      // findChildViewById searches the whole subtree below the root, so the banner is found even
      // when it sits inside another child such as the scroll view.
      FineADView themeColorTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (themeColorTopBanner == null) {
        break missingId;
      }
      return new ThemeColorBinding((LinearLayout) rootView, nsvColorTheme, themeColorList,
          themeColorTitleContainer, themeColorTopBanner);
    }
    // Reached only through a break; id names the first of the four views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
