/*
 * Holds references to the app bar layout: a LinearLayout root with a coordinator layout, app bar,
 * toolbar, tab layout, a frame container and two content layouts beneath it. Callers get an
 * instance from inflate, which loads view_appbar and passes it to bind, or from bind directly with
 * a root they already have. bind resolves all seven children in a fixed order and returns only
 * when every one is found; otherwise it throws.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvolor.talkingtranslator.R;

public final class ViewAppbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablBase;

  @NonNull
  public final CoordinatorLayout clBase;

  @NonNull
  public final FrameLayout flBaseContainer;

  /**
   * Typed LinearLayout, and bind reads rl_base_contents into the same type; if the layout declared
   * another view type under that ID, the generic assignment would fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout rlBaseContents;

  @NonNull
  public final RelativeLayout rlContents;

  @NonNull
  public final Toolbar tbBase;

  @NonNull
  public final TabLayout tlBase;

  private ViewAppbarBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout ablBase,
      @NonNull CoordinatorLayout clBase, @NonNull FrameLayout flBaseContainer,
      @NonNull LinearLayout rlBaseContents, @NonNull RelativeLayout rlContents,
      @NonNull Toolbar tbBase, @NonNull TabLayout tlBase) {
    this.rootView = rootView;
    this.ablBase = ablBase;
    this.clBase = clBase;
    this.flBaseContainer = flBaseContainer;
    this.rlBaseContents = rlBaseContents;
    this.rlContents = rlContents;
    this.tbBase = tbBase;
    this.tlBase = tlBase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach false and the root is added by hand afterwards, so
    // the binding's root is the inflated view, not the parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id pointing at the first
    // missing view. The checks stop at the first failure, so a layout lacking both tb_base and
    // tl_base reports only tb_base.
    missingId: {
      id = R.id.abl_base;
      AppBarLayout ablBase = ViewBindings.findChildViewById(rootView, id);
      if (ablBase == null) {
        break missingId;
      }

      id = R.id.cl_base;
      CoordinatorLayout clBase = ViewBindings.findChildViewById(rootView, id);
      if (clBase == null) {
        break missingId;
      }

      id = R.id.fl_base_container;
      FrameLayout flBaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBaseContainer == null) {
        break missingId;
      }

      id = R.id.rl_base_contents;
      LinearLayout rlBaseContents = ViewBindings.findChildViewById(rootView, id);
      if (rlBaseContents == null) {
        break missingId;
      }

      id = R.id.rl_contents;
      RelativeLayout rlContents = ViewBindings.findChildViewById(rootView, id);
      if (rlContents == null) {
        break missingId;
      }

      id = R.id.tb_base;
      Toolbar tbBase = ViewBindings.findChildViewById(rootView, id);
      if (tbBase == null) {
        break missingId;
      }

      id = R.id.tl_base;
      TabLayout tlBase = ViewBindings.findChildViewById(rootView, id);
      if (tlBase == null) {
        break missingId;
      }

      return new ViewAppbarBinding((LinearLayout) rootView, ablBase, clBase, flBaseContainer,
          rlBaseContents, rlContents, tbBase, tlBase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
