/*
 * Binds the ch_view_chat_command_name layout, whose root is one ChTextView. bind casts the root
 * and stores it both as rootView and as chTextChatCommandName, so the two fields always point at
 * one view.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.view.textview.ChTextView;

import yads.xx2;

public final class ChViewChatCommandNameBinding implements ViewBinding {
  @NonNull
  private final ChTextView rootView;

  /**
   * Identical to the root view, since the layout holds nothing but this text view.
   */
  @NonNull
  public final ChTextView chTextChatCommandName;

  private ChViewChatCommandNameBinding(@NonNull ChTextView rootView,
      @NonNull ChTextView chTextChatCommandName) {
    this.rootView = rootView;
    this.chTextChatCommandName = chTextChatCommandName;
  }

  @Override
  @NonNull
  public ChTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewChatCommandNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewChatCommandNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives parent-based layout params without attaching; the manual
    // addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.ch_view_chat_command_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewChatCommandNameBinding bind(@NonNull View rootView) {
    // A null view is reported to xx2.a under the name "rootView" and no binding results.
    if (rootView == null) {
      xx2.a("rootView");
      return null;
    }
  
    // The command name view is the root itself, so a non-ChTextView root throws
    // ClassCastException.
    ChTextView chTextChatCommandName = (ChTextView) rootView;
    return new ChViewChatCommandNameBinding((ChTextView) rootView, chTextChatCommandName);
  }
}
