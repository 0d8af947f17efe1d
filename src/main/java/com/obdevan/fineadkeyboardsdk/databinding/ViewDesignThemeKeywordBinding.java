/*
 * Gives typed access to the LinearLayout root and five children of the
 * libkbd_view_design_theme_keyword layout: btnDeleteAll, two lists and two further TextViews. bind
 * looks the children up in the order the fields are declared, stops at the first absent one and
 * names it in the thrown exception. Both inflate overloads end in bind, so a returned binding
 * holds all five views.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.view.DesignThemeKeywordRecyclerView;

public final class ViewDesignThemeKeywordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnDeleteAll;

  /**
   * Typed as a plain RecyclerView, while the recent-keyword list below uses
   * DesignThemeKeywordRecyclerView, so the layout must declare that class (or a subclass) for the
   * second list.
   */
  @NonNull
  public final RecyclerView rvFavoriteKeywordForDesign;

  @NonNull
  public final DesignThemeKeywordRecyclerView rvRecentKeywordForDesign;

  @NonNull
  public final TextView tvFavoriteKeywordTitle;

  @NonNull
  public final TextView tvRecentKeywordEmptyForDesign;

  public ViewDesignThemeKeywordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDeleteAll, @NonNull RecyclerView rvFavoriteKeywordForDesign,
      @NonNull DesignThemeKeywordRecyclerView rvRecentKeywordForDesign,
      @NonNull TextView tvFavoriteKeywordTitle, @NonNull TextView tvRecentKeywordEmptyForDesign) {
    this.rootView = rootView;
    this.btnDeleteAll = btnDeleteAll;
    this.rvFavoriteKeywordForDesign = rvFavoriteKeywordForDesign;
    this.rvRecentKeywordForDesign = rvRecentKeywordForDesign;
    this.tvFavoriteKeywordTitle = tvFavoriteKeywordTitle;
    this.tvRecentKeywordEmptyForDesign = tvRecentKeywordEmptyForDesign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDesignThemeKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDesignThemeKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, and attaching happens below. So attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.libkbd_view_design_theme_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDesignThemeKeywordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnDeleteAll;
      TextView btnDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAll == null) {
        break missingId;
      }

      id = R.id.rv_favorite_keyword_for_design;
      RecyclerView rvFavoriteKeywordForDesign = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteKeywordForDesign == null) {
        break missingId;
      }

      id = R.id.rv_recent_keyword_for_design;
      // A view of another class under this ID throws ClassCastException on assignment rather than
      // a missing-view error.
      DesignThemeKeywordRecyclerView rvRecentKeywordForDesign = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentKeywordForDesign == null) {
        break missingId;
      }

      id = R.id.tv_favorite_keyword_title;
      TextView tvFavoriteKeywordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteKeywordTitle == null) {
        break missingId;
      }

      id = R.id.tv_recent_keyword_empty_for_design;
      TextView tvRecentKeywordEmptyForDesign = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentKeywordEmptyForDesign == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all five
      // lookups have passed.
      return new ViewDesignThemeKeywordBinding((LinearLayout) rootView, btnDeleteAll,
          rvFavoriteKeywordForDesign, rvRecentKeywordForDesign, tvFavoriteKeywordTitle,
          tvRecentKeywordEmptyForDesign);
    }
    // Example: with the first four views present and tv_recent_keyword_empty_for_design absent, id
    // still holds R.id.tv_recent_keyword_empty_for_design, so the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
