/*
 * Gives typed access to the FrameLayout root and the RecyclerView of the
 * libkbd_view_change_lang_by_slide layout. inflate inflates the layout and passes it to bind,
 * which finds the list and throws if it is absent. So a returned binding always has its list.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;

public final class ViewChangeLangBySlideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Only the view is bound here; this class sets neither its adapter nor its layout manager.
   */
  @NonNull
  public final RecyclerView rvLangBySlide;

  public ViewChangeLangBySlideBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvLangBySlide) {
    this.rootView = rootView;
    this.rvLangBySlide = rvLangBySlide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChangeLangBySlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChangeLangBySlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView below, since
    // the parent is not checked.
    View root = inflater.inflate(R.layout.libkbd_view_change_lang_by_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChangeLangBySlideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.rvLangBySlide;
      RecyclerView rvLangBySlide = ViewBindings.findChildViewById(rootView, id);
      if (rvLangBySlide == null) {
        break missingId;
      }

      // The root view must be a FrameLayout, or this cast throws ClassCastException.
      return new ViewChangeLangBySlideBinding((FrameLayout) rootView, rvLangBySlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
