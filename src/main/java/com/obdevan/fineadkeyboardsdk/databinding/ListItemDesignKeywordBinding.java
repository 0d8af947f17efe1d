/*
 * Gives typed access to a keyword chip's container, text and delete icon so callers can bind text
 * and attach listeners directly. Either inflate overload builds the layout and passes it to bind,
 * and bind alone binds a view inflated elsewhere. bind resolves the container, text and icon in
 * that order and throws a NullPointerException naming the first missing id. A returned binding
 * therefore always has all three.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdevan.fineadkeyboardsdk.R;

/**
 * Binding for one recent design theme keyword: its container, the keyword and the delete icon.
 */
public final class ListItemDesignKeywordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llListItemDesignKeywordContainer;

  @NonNull
  public final TextView tvListItemDesignKeyword;

  @NonNull
  public final ImageView ivListItemDesignKeywordDelete;

  private ListItemDesignKeywordBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llListItemDesignKeywordContainer, @NonNull TextView tvListItemDesignKeyword, @NonNull ImageView ivListItemDesignKeywordDelete) {
    this.rootView = rootView;
    this.llListItemDesignKeywordContainer = llListItemDesignKeywordContainer;
    this.tvListItemDesignKeyword = tvListItemDesignKeyword;
    this.ivListItemDesignKeywordDelete = ivListItemDesignKeywordDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDesignKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDesignKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; the explicit addView below attaches it, so bind
    // still receives the FrameLayout root and not the parent.
    View root = inflater.inflate(R.layout.libkbd_list_item_design_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDesignKeywordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_list_item_design_keyword_container;
      // The lookup searches beneath the root, so this container need not be a direct child of the
      // FrameLayout.
      LinearLayout llListItemDesignKeywordContainer = ViewBindings.findChildViewById(rootView, id);
      if (llListItemDesignKeywordContainer == null) {
        break missingId;
      }

      id = R.id.tv_list_item_design_keyword;
      TextView tvListItemDesignKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemDesignKeyword == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the container and text both exist.
      id = R.id.iv_list_item_design_keyword_delete;
      ImageView ivListItemDesignKeywordDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivListItemDesignKeywordDelete == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; the cast throws ClassCastException otherwise.
      return new ListItemDesignKeywordBinding((FrameLayout) rootView, llListItemDesignKeywordContainer, tvListItemDesignKeyword, ivListItemDesignKeywordDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
