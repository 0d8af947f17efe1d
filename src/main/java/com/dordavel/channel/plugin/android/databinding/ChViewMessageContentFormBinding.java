/*
 * Gives typed access to a layout that consists of a form container at its root; both inflate
 * overloads go through bind, which casts the root and keeps it as both getRoot's result and the
 * named field.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.form.FormContainerView;

public final class ChViewMessageContentFormBinding implements ViewBinding {
  @NonNull
  private final FormContainerView rootView;

  @NonNull
  public final FormContainerView chFormHostMessage;

  private ChViewMessageContentFormBinding(@NonNull FormContainerView rootView,
      @NonNull FormContainerView chFormHostMessage) {
    this.rootView = rootView;
    this.chFormHostMessage = chFormHostMessage;
  }

  @Override
  @NonNull
  public FormContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewMessageContentFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewMessageContentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at this point; it gains the view in the next
    // step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.ch_view_message_content_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewMessageContentFormBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The form container is the root itself, so no id lookup happens and a root of another type
    // fails this cast.
    FormContainerView chFormHostMessage = (FormContainerView) rootView;

    return new ChViewMessageContentFormBinding((FormContainerView) rootView, chFormHostMessage);
  }
}
