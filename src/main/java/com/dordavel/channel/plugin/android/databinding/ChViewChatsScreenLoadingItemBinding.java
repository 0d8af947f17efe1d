/*
 * Binds the ch_view_chats_screen_loading_item layout, whose root is a ChLinearLayout. Each inflate
 * path ends in bind, which casts that root and keeps it as the only field, returned by getRoot.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChLinearLayout;

import yads.xx2;

public final class ChViewChatsScreenLoadingItemBinding implements ViewBinding {
  @NonNull
  private final ChLinearLayout rootView;

  private ChViewChatsScreenLoadingItemBinding(@NonNull ChLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ChLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewChatsScreenLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the item is returned unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewChatsScreenLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; a true attachToParent adds the view below and fails
    // with NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.ch_view_chats_screen_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewChatsScreenLoadingItemBinding bind(@NonNull View rootView) {
    // On null input the name "rootView" is passed to xx2.a and null is returned.
    if (rootView == null) {
      xx2.a("rootView");
      return null;
    }
  
    // Throws ClassCastException if the root is not a ChLinearLayout.
    return new ChViewChatsScreenLoadingItemBinding((ChLinearLayout) rootView);
  }
}
