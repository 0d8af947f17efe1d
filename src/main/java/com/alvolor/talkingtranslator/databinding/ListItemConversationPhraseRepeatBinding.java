/*
 * Binds list_item_conversation_phrase_repeat: a LinearLayout row with two ImageViews and a count
 * TextView. bind resolves ivIteRepeatPremium, ivItemRepeatCheck and tvItemRepeatCount in that
 * order and returns a binding only if all three exist. Otherwise it throws a NullPointerException
 * naming the first missing one. Both inflate overloads finish by calling bind.
 */
package com.alvolor.talkingtranslator.databinding;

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

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationPhraseRepeatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivIteRepeatPremium;

  @NonNull
  public final ImageView ivItemRepeatCheck;

  @NonNull
  public final TextView tvItemRepeatCount;

  public ListItemConversationPhraseRepeatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIteRepeatPremium, @NonNull ImageView ivItemRepeatCheck,
      @NonNull TextView tvItemRepeatCount) {
    this.rootView = rootView;
    this.ivIteRepeatPremium = ivIteRepeatPremium;
    this.ivItemRepeatCheck = ivItemRepeatCheck;
    this.tvItemRepeatCount = tvItemRepeatCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so LayoutInflater does not apply the
   * root's layout attributes from XML.
   */
  @NonNull
  public static ListItemConversationPhraseRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationPhraseRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_conversation_phrase_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationPhraseRepeatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the layout has no view with this id, the lookup returns null and bind throws.
      id = R.id.iv_ite_repeat_premium;
      ImageView ivIteRepeatPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivIteRepeatPremium == null) {
        break missingId;
      }

      id = R.id.iv_item_repeat_check;
      ImageView ivItemRepeatCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivItemRepeatCheck == null) {
        break missingId;
      }

      id = R.id.tv_item_repeat_count;
      TextView tvItemRepeatCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRepeatCount == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ListItemConversationPhraseRepeatBinding((LinearLayout) rootView,
          ivIteRepeatPremium, ivItemRepeatCheck, tvItemRepeatCount);
    }
    // For example, a row that lacks only the count text ends here with id set to
    // R.id.tv_item_repeat_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
