/*
 * Binds the handwriting panel layout, a RelativeLayout root containing a drawing view, a recycler
 * view and several small control layouts, to an object with one final field per part. inflate
 * loads view_handwriting and passes the root to bind, which finds each child by ID in order and
 * throws NullPointerException naming the first one missing. rlHandParent is not looked up: it and
 * rootView hold the same RelativeLayout object, so changes made through either field affect one
 * view.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.HandWriteView;

public final class ViewHandwritingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HandWriteView hwvHand;

  @NonNull
  public final LinearLayout llHand;

  @NonNull
  public final RelativeLayout rlBackspace;

  /**
   * Same instance as rootView and getRoot; bind assigns it directly instead of searching for it by
   * ID.
   */
  @NonNull
  public final RelativeLayout rlHandParent;

  @NonNull
  public final RelativeLayout rlHeight;

  @NonNull
  public final RelativeLayout rlSpacing;

  @NonNull
  public final RelativeLayout rlUndo;

  @NonNull
  public final RecyclerView rvHand;

  private ViewHandwritingBinding(@NonNull RelativeLayout rootView, @NonNull HandWriteView hwvHand,
      @NonNull LinearLayout llHand, @NonNull RelativeLayout rlBackspace,
      @NonNull RelativeLayout rlHandParent, @NonNull RelativeLayout rlHeight,
      @NonNull RelativeLayout rlSpacing, @NonNull RelativeLayout rlUndo,
      @NonNull RecyclerView rvHand) {
    this.rootView = rootView;
    this.hwvHand = hwvHand;
    this.llHand = llHand;
    this.rlBackspace = rlBackspace;
    this.rlHandParent = rlHandParent;
    this.rlHeight = rlHeight;
    this.rlSpacing = rlSpacing;
    this.rlUndo = rlUndo;
    this.rvHand = rvHand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHandwritingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHandwritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_handwriting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHandwritingBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched; a failed lookup breaks to the throw with id unchanged. For
    // example, if backspace, height and spacing are found but rl_undo is missing, the message
    // reports rl_undo.
    missingId: {
      id = R.id.hwv_hand;
      HandWriteView hwvHand = ViewBindings.findChildViewById(rootView, id);
      if (hwvHand == null) {
        break missingId;
      }

      id = R.id.ll_hand;
      LinearLayout llHand = ViewBindings.findChildViewById(rootView, id);
      if (llHand == null) {
        break missingId;
      }

      id = R.id.rl_backspace;
      RelativeLayout rlBackspace = ViewBindings.findChildViewById(rootView, id);
      if (rlBackspace == null) {
        break missingId;
      }

      // The root view itself is the hand-writing parent layout
      RelativeLayout rlHandParent = (RelativeLayout) rootView;

      id = R.id.rl_height;
      RelativeLayout rlHeight = ViewBindings.findChildViewById(rootView, id);
      if (rlHeight == null) {
        break missingId;
      }

      id = R.id.rl_spacing;
      RelativeLayout rlSpacing = ViewBindings.findChildViewById(rootView, id);
      if (rlSpacing == null) {
        break missingId;
      }

      id = R.id.rl_undo;
      RelativeLayout rlUndo = ViewBindings.findChildViewById(rootView, id);
      if (rlUndo == null) {
        break missingId;
      }

      id = R.id.rv_hand;
      RecyclerView rvHand = ViewBindings.findChildViewById(rootView, id);
      if (rvHand == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as rlHandParent, because findChildViewById
      // searches only descendants and never the root itself, so the parent layout cannot be found
      // by ID. A root that is not a RelativeLayout fails the earlier cast with ClassCastException
      // before the remaining lookups run.
      return new ViewHandwritingBinding((RelativeLayout) rootView, hwvHand, llHand, rlBackspace,
          rlHandParent, rlHeight, rlSpacing, rlUndo, rvHand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
