/*
 * Holds the three required views of a search suggestion row so callers can set the keyword and
 * toggle the divider without lookups. Inflation goes through bind, which resolves the icon,
 * keyword and bottom line in that order and throws a NullPointerException naming the first absent
 * id. The layout's ids are snake_case while the fields are camelCase, and bind maps one to the
 * other.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdevan.fineadkeyboardsdk.R;

/**
 * Binding for one design theme search suggestion: search icon, keyword and bottom line.
 */
public final class ListItemAutoCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivListItemAutoCompleteSearch;

  @NonNull
  public final TextView tvListItemAutoCompleteKeyword;

  @NonNull
  public final View viewListItemAutoCompleteBotLine;

  private ListItemAutoCompleteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivListItemAutoCompleteSearch, @NonNull TextView tvListItemAutoCompleteKeyword, @NonNull View viewListItemAutoCompleteBotLine) {
    this.rootView = rootView;
    this.ivListItemAutoCompleteSearch = ivListItemAutoCompleteSearch;
    this.tvListItemAutoCompleteKeyword = tvListItemAutoCompleteKeyword;
    this.viewListItemAutoCompleteBotLine = viewListItemAutoCompleteBotLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below so that the returned view
    // stays this row's root.
    View root = inflater.inflate(R.layout.libkbd_list_item_auto_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAutoCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup, so a break here reports iv_list_item_auto_complete_search
      // when the icon is missing.
      id = R.id.iv_list_item_auto_complete_search;
      ImageView ivListItemAutoCompleteSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivListItemAutoCompleteSearch == null) {
        break missingId;
      }

      id = R.id.tv_list_item_auto_complete_keyword;
      TextView tvListItemAutoCompleteKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemAutoCompleteKeyword == null) {
        break missingId;
      }

      id = R.id.view_list_item_auto_complete_bot_line;
      // Typed as plain View, so any widget carrying this id satisfies the check.
      View viewListItemAutoCompleteBotLine = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemAutoCompleteBotLine == null) {
        break missingId;
      }

      // Only reached when all three were found; the cast requires a LinearLayout root.
      return new ListItemAutoCompleteBinding((LinearLayout) rootView, ivListItemAutoCompleteSearch, tvListItemAutoCompleteKeyword, viewListItemAutoCompleteBotLine);
    }
    // Produces a message such as Missing required view with ID: followed by the
    // package:id/tv_list_item_auto_complete_keyword name when the keyword text is the first one
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
