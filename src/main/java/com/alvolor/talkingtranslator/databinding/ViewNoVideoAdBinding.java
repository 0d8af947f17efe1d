/*
 * Binds the no-video-ad layout, a FrameLayout root with one TextView found by tv_no_video_ad_ok.
 * inflate builds the tree, optionally adds it to the parent, and passes it to bind. bind throws
 * with that id's name if the TextView is absent, and otherwise returns a binding holding both
 * views.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ViewNoVideoAdBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvNoVideoAdOk;

  public ViewNoVideoAdBinding(@NonNull FrameLayout rootView, @NonNull TextView tvNoVideoAdOk) {
    this.rootView = rootView;
    this.tvNoVideoAdOk = tvNoVideoAdOk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoVideoAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the returned view is the layout root that bind casts. A true
   * attachToParent then requires a non-null parent.
   */
  @NonNull
  public static ViewNoVideoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.view_no_video_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoVideoAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.tv_no_video_ad_ok;
      TextView tvNoVideoAdOk = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVideoAdOk == null) {
        break missingId;
      }

      // Reached only when the single lookup succeeds. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new ViewNoVideoAdBinding((FrameLayout) rootView, tvNoVideoAdOk);
    }
    // With one lookup in the block, id can only be tv_no_video_ad_ok at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
