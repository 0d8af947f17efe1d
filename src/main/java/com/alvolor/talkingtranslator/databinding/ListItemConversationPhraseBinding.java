/*
 * Wraps the conversation phrase row, whose root is a ConstraintLayout, without exposing any child
 * views. inflate creates the row, and bind only checks and casts the root.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationPhraseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ListItemConversationPhraseBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationPhraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationPhraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_conversation_phrase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationPhraseBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation: with no child lookups, this is the only place a
    // null root is caught before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not a ConstraintLayout.
    return new ListItemConversationPhraseBinding((ConstraintLayout) rootView);
  }
}
