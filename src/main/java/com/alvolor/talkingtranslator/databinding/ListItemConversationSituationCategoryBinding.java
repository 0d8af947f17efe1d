/*
 * Binds list_item_conversation_situation_category: a RelativeLayout root with a card, a
 * LinearLayout and two TextViews. Each inflate overload produces the row and delegates to bind,
 * which checks the four children in id order and returns a binding with them and the root. If any
 * child is absent, bind leaves the labeled block and throws a NullPointerException with that
 * child's resource name, so bind never returns a partly filled binding.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationSituationCategoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Fields are final, and bind sets them only after every lookup has succeeded, so code holding a
   * binding from bind can use them without null checks.
   */
  @NonNull
  public final CardView cvListItemConversationSituationCategory;

  @NonNull
  public final LinearLayout llListItemConversationSituationCategory;

  @NonNull
  public final TextView tvListItemConversationSituationCount;

  @NonNull
  public final TextView tvListItemConversationSituationName;

  public ListItemConversationSituationCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvListItemConversationSituationCategory,
      @NonNull LinearLayout llListItemConversationSituationCategory,
      @NonNull TextView tvListItemConversationSituationCount,
      @NonNull TextView tvListItemConversationSituationName) {
    this.rootView = rootView;
    this.cvListItemConversationSituationCategory = cvListItemConversationSituationCategory;
    this.llListItemConversationSituationCategory = llListItemConversationSituationCategory;
    this.tvListItemConversationSituationCount = tvListItemConversationSituationCount;
    this.tvListItemConversationSituationName = tvListItemConversationSituationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationSituationCategoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationSituationCategoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument false makes inflate return the inflated RelativeLayout, while a non-null
    // parent still lets the root's layout attributes apply; addView does the attaching when asked.
    View root = inflater.inflate(R.layout.list_item_conversation_situation_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationSituationCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_list_item_conversation_situation_category;
      // Each lookup overwrites id before searching, so at any break id names the view just
      // searched for.
      CardView cvListItemConversationSituationCategory = ViewBindings.findChildViewById(rootView, id);
      if (cvListItemConversationSituationCategory == null) {
        break missingId;
      }

      id = R.id.ll_list_item_conversation_situation_category;
      LinearLayout llListItemConversationSituationCategory = ViewBindings.findChildViewById(rootView, id);
      if (llListItemConversationSituationCategory == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_situation_count;
      TextView tvListItemConversationSituationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationSituationCount == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_situation_name;
      TextView tvListItemConversationSituationName = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationSituationName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here.
      return new ListItemConversationSituationCategoryBinding((RelativeLayout) rootView,
          cvListItemConversationSituationCategory, llListItemConversationSituationCategory,
          tvListItemConversationSituationCount, tvListItemConversationSituationName);
    }
    // For a row missing only the name text, three lookups succeed and id arrives here as
    // R.id.tv_list_item_conversation_situation_name. The message is then "Missing required view
    // with ID: " followed by that resource's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
