/*
 * Gives callers typed fields for the preview's three text buttons and the row named ll2Button.
 * Both inflate overloads build the layout and pass it to bind, which resolves btnLeft, btnCenter,
 * btnRight and ll2Button in that order. bind throws a NullPointerException naming the first
 * missing one, so a returned binding always has all four.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdevan.fineadkeyboardsdk.R;

/**
 * Binding for the buttons over the theme preview: cancel, try out and apply, and their row.
 */
public final class PreviewTopButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnCenter;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final LinearLayout ll2Button;

  private PreviewTopButtonsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLeft, @NonNull TextView btnCenter, @NonNull TextView btnRight, @NonNull LinearLayout ll2Button) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnCenter = btnCenter;
    this.btnRight = btnRight;
    this.ll2Button = ll2Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewTopButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewTopButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching waits for the check below so the returned
    // view is always this layout's root.
    View root = inflater.inflate(R.layout.preview_top_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewTopButtonsBinding bind(@NonNull View rootView) {
    int id;
    // id holds whichever lookup is in progress; a break leaves it on the failing one.
    missingId: {
      id = R.id.btnLeft;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnCenter;
      TextView btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btnRight;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // The row is checked after the three buttons, so a layout missing a button never reaches
      // this lookup.
      id = R.id.ll2Button;
      LinearLayout ll2Button = ViewBindings.findChildViewById(rootView, id);
      if (ll2Button == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise this cast throws ClassCastException.
      return new PreviewTopButtonsBinding((LinearLayout) rootView, btnLeft, btnCenter, btnRight, ll2Button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message uses the resource name from getResourceName, for example ending in
    // id/btnCenter if the centre button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
