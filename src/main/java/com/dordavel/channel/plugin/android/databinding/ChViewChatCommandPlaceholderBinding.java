/*
 * Binds the ch_view_chat_command_placeholder layout, whose root is a ChEditText. Both inflate
 * overloads route through bind, which casts that root once and stores it as rootView and as
 * chEditCommandPlaceholder, so the two fields share one object.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChEditText;

import yads.xx2;

public final class ChViewChatCommandPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ChEditText rootView;

  /**
   * The same instance as rootView; editing text through either reference changes one view.
   */
  @NonNull
  public final ChEditText chEditCommandPlaceholder;

  private ChViewChatCommandPlaceholderBinding(@NonNull ChEditText rootView,
      @NonNull ChEditText chEditCommandPlaceholder) {
    this.rootView = rootView;
    this.chEditCommandPlaceholder = chEditCommandPlaceholder;
  }

  @Override
  @NonNull
  public ChEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewChatCommandPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewChatCommandPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the check below, which calls addView on parent and therefore throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ch_view_chat_command_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewChatCommandPlaceholderBinding bind(@NonNull View rootView) {
    // For a null view the parameter name is passed to xx2.a and null comes back.
    if (rootView == null) {
      xx2.a("rootView");
      return null;
    }
  
    // The root is used directly as the placeholder, so a root of another type throws
    // ClassCastException.
    ChEditText chEditCommandPlaceholder = (ChEditText) rootView;
    return new ChViewChatCommandPlaceholderBinding((ChEditText) rootView, chEditCommandPlaceholder);
  }
}
