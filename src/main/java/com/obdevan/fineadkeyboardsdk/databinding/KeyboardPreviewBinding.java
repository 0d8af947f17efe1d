/*
 * Exposes the keyboard view container inside the preview layout so a host can drive it directly.
 * Inflating goes through bind, which requires one child, the container. If the layout does not
 * provide it, bind throws a NullPointerException naming its id.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer;

/**
 * Binding for the Compose theme screens' keyboard preview: the keyboard view that shows the chosen theme.
 */
public final class KeyboardPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final KeyboardViewContainer keyboardviewcontainer;

  /**
   * The root and the container are stored as given; bind is the only caller and supplies both
   * after checking them.
   */
  private KeyboardPreviewBinding(@NonNull FrameLayout rootView, @NonNull KeyboardViewContainer keyboardviewcontainer) {
    this.rootView = rootView;
    this.keyboardviewcontainer = keyboardviewcontainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false here, inflate returns this layout's own root, which is what bind
    // expects even when the caller asked to attach.
    View root = inflater.inflate(R.layout.keyboard_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root's children and their descendants, so the container may be
      // nested but cannot be the root itself.
      id = R.id.keyboardviewcontainer;
      KeyboardViewContainer keyboardviewcontainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardviewcontainer == null) {
        break missingId;
      }

      // A FrameLayout root is assumed; another type throws ClassCastException.
      return new KeyboardPreviewBinding((FrameLayout) rootView, keyboardviewcontainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
