/*
 * Binds the ch_view_chat_title_loading layout, whose root is a ShimmerFrameLayout. The inflate
 * overloads produce the root view and bind wraps it after a cast, exposing only getRoot.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

import io.channel.libs.shimmer.ShimmerFrameLayout;

import yads.xx2;

public final class ChViewChatTitleLoadingBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  private ChViewChatTitleLoadingBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewChatTitleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewChatTitleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ch_view_chat_title_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewChatTitleLoadingBinding bind(@NonNull View rootView) {
    // A null root goes to xx2.a by name, and no binding is created.
    if (rootView == null) {
      xx2.a("rootView");
      return null;
    }
  
    // A root of any other type throws ClassCastException.
    return new ChViewChatTitleLoadingBinding((ShimmerFrameLayout) rootView);
  }
}
