/*
 * Binds the ch_view_auto_complete_overlay_heaader layout, whose root is itself a ChTextView.
 * Inflation flows through bind, which stores that one view twice: as rootView for getRoot and as
 * the public header field.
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

public final class ChViewAutoCompleteOverlayHeaaderBinding implements ViewBinding {
  @NonNull
  private final ChTextView rootView;

  /**
   * Refers to the same object as rootView, because the header text view is the layout's root; no
   * child lookup takes place.
   */
  @NonNull
  public final ChTextView chTextAutoCompleteOverlayHeader;

  private ChViewAutoCompleteOverlayHeaaderBinding(@NonNull ChTextView rootView,
      @NonNull ChTextView chTextAutoCompleteOverlayHeader) {
    this.rootView = rootView;
    this.chTextAutoCompleteOverlayHeader = chTextAutoCompleteOverlayHeader;
  }

  @Override
  @NonNull
  public ChTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewAutoCompleteOverlayHeaaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewAutoCompleteOverlayHeaaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the root is added to parent below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.ch_view_auto_complete_overlay_heaader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewAutoCompleteOverlayHeaaderBinding bind(@NonNull View rootView) {
    // Null input is handed to xx2.a with the parameter name, and null is returned.
    if (rootView == null) {
      xx2.a("rootView");
      return null;
    }
  
    // The root is cast rather than searched, so a layout whose root is not a ChTextView throws
    // ClassCastException.
    ChTextView chTextAutoCompleteOverlayHeader = (ChTextView) rootView;
    return new ChViewAutoCompleteOverlayHeaaderBinding((ChTextView) rootView,
      chTextAutoCompleteOverlayHeader);
  }
}
