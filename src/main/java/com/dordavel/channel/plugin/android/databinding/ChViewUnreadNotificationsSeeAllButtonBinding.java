/*
 * Binds the ch_view_unread_notifications_see_all_button layout, whose root is a ChCardView. bind
 * casts the root once and stores it both as rootView and as chCardUnreadNotificationsSeeAll, so
 * getRoot and the public field return one object.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChCardView;

import yads.xx2;

public final class ChViewUnreadNotificationsSeeAllButtonBinding implements ViewBinding {
  @NonNull
  private final ChCardView rootView;

  /**
   * The same card as rootView, since the button layout consists of this card alone; listeners or
   * state set on it apply to the root.
   */
  @NonNull
  public final ChCardView chCardUnreadNotificationsSeeAll;

  private ChViewUnreadNotificationsSeeAllButtonBinding(@NonNull ChCardView rootView,
      @NonNull ChCardView chCardUnreadNotificationsSeeAll) {
    this.rootView = rootView;
    this.chCardUnreadNotificationsSeeAll = chCardUnreadNotificationsSeeAll;
  }

  @Override
  @NonNull
  public ChCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewUnreadNotificationsSeeAllButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewUnreadNotificationsSeeAllButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the check below adds the root to parent itself, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ch_view_unread_notifications_see_all_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewUnreadNotificationsSeeAllButtonBinding bind(@NonNull View rootView) {
    // A null root is reported to xx2.a under the name "rootView" and no binding is returned.
    if (rootView == null) {
      xx2.a("rootView");
      return null;
    }
  
    // The card field is the root itself rather than a child found by id, so a layout rooted in
    // another type throws ClassCastException.
    ChCardView chCardUnreadNotificationsSeeAll = (ChCardView) rootView;
    return new ChViewUnreadNotificationsSeeAllButtonBinding((ChCardView) rootView,
      chCardUnreadNotificationsSeeAll);
  }
}
