/*
 * Wraps the inflated language item so callers reach its one text view without repeated lookups.
 * Either inflate overload builds the view and hands it to bind, and bind alone serves a view
 * inflated elsewhere. If the layout lacks the text view, bind fails at once with a
 * NullPointerException.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdevan.fineadkeyboardsdk.R;

/**
 * Binding for one language in the slide-to-change-language strip.
 */
public final class ChangeLangItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvItemLangName;

  private ChangeLangItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvItemLangName) {
    this.rootView = rootView;
    this.tvItemLangName = tvItemLangName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLangItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeLangItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only lets the inflater build layout params suited to it. Attaching is left to
    // the next step so that bind always receives the item's own root rather than the parent.
    View root = inflater.inflate(R.layout.libkbd_change_lang_item, parent, false);
    if (attachToParent) {
      // If parent is null while attachToParent is true, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLangItemBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so breaking out of this block leaves it naming the missing
    // view for the message below.
    missingId: {
      id = R.id.tvItemLangName;
      TextView tvItemLangName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLangName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root ends in a
      // ClassCastException.
      return new ChangeLangItemBinding((FrameLayout) rootView, tvItemLangName);
    }
    // For a missing text view this yields the name in package:id/tvItemLangName form, so the
    // message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
