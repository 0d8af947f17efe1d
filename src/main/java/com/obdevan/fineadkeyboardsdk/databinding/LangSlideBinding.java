/*
 * Lets the language slide popup reach its RecyclerView through a typed field. Both inflate
 * overloads end in bind, which looks up that one list. If the layout lacks it, bind throws a
 * NullPointerException with its resource name.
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

/**
 * Binding for the slide-to-change-language popup: the strip of languages.
 */
public final class LangSlideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvLangBySlide;

  /**
   * Private, so every instance passes through bind's check that the list exists.
   */
  private LangSlideBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvLangBySlide) {
    this.rootView = rootView;
    this.rvLangBySlide = rvLangBySlide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LangSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LangSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.libkbd_lang_slide, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LangSlideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvLangBySlide;
      RecyclerView rvLangBySlide = ViewBindings.findChildViewById(rootView, id);
      if (rvLangBySlide == null) {
        break missingId;
      }

      // Reached only after the list was found; the root must be a FrameLayout for the cast to
      // succeed.
      return new LangSlideBinding((FrameLayout) rootView, rvLangBySlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
