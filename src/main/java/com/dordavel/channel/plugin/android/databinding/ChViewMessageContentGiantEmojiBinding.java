/*
 * Binds a layout made of a single GiantEmojiTextView at its root. Inflating goes through bind,
 * which rejects a null root, casts it, and stores the same object as both the root and the named
 * field.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.GiantEmojiTextView;

public final class ChViewMessageContentGiantEmojiBinding implements ViewBinding {
  @NonNull
  private final GiantEmojiTextView rootView;

  @NonNull
  public final GiantEmojiTextView chViewMessageContentGiantEmoji;

  private ChViewMessageContentGiantEmojiBinding(@NonNull GiantEmojiTextView rootView,
      @NonNull GiantEmojiTextView chViewMessageContentGiantEmoji) {
    this.rootView = rootView;
    this.chViewMessageContentGiantEmoji = chViewMessageContentGiantEmoji;
  }

  @Override
  @NonNull
  public GiantEmojiTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewMessageContentGiantEmojiBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root receives no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewMessageContentGiantEmojiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ch_view_message_content_giant_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewMessageContentGiantEmojiBinding bind(@NonNull View rootView) {
    // Checked explicitly because the annotation on the parameter does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The named field is the root cast to its type; a different root type throws
    // ClassCastException.
    GiantEmojiTextView chViewMessageContentGiantEmoji = (GiantEmojiTextView) rootView;

    return new ChViewMessageContentGiantEmojiBinding((GiantEmojiTextView) rootView,
        chViewMessageContentGiantEmoji);
  }
}
