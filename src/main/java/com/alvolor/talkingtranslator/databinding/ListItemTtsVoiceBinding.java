/*
 * Gives a single TextView field for the voice list item, whose root is a LinearLayout. inflate
 * creates the view from list_item_tts_voice, and bind checks that tv_item_voice exists below the
 * root before building the instance.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemTtsVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemVoice;

  private ListItemTtsVoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemVoice) {
    this.rootView = rootView;
    this.tvItemVoice = tvItemVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTtsVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTtsVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_tts_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTtsVoiceBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    // With one required view there are two outcomes: found, the instance is returned; absent,
    // control falls to the throw with id set to tv_item_voice.
    missingId: {
      id = R.id.tv_item_voice;
      TextView tvItemVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemVoice == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new ListItemTtsVoiceBinding((LinearLayout) rootView, tvItemVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
