/*
 * Holds the views of one situation list item: its root RelativeLayout, a CardView and a TextView.
 * inflate builds the tree from R.layout.list_item_conversation_phrase_situation and hands the root
 * to bind. bind looks up the two children by ID, throws if either is absent and otherwise returns
 * a binding whose final fields never change.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationPhraseSituationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvListItemConversationPhraseSituation;

  @NonNull
  public final TextView tvListItemConversationPhraseSituation;

  private ListItemConversationPhraseSituationBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvListItemConversationPhraseSituation,
      @NonNull TextView tvListItemConversationPhraseSituation) {
    this.rootView = rootView;
    this.cvListItemConversationPhraseSituation = cvListItemConversationPhraseSituation;
    this.tvListItemConversationPhraseSituation = tvListItemConversationPhraseSituation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationPhraseSituationBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new view detached and without a parent to size its layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationPhraseSituationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters here; addView attaches the view, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_conversation_phrase_situation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationPhraseSituationBinding bind(@NonNull View rootView) {
    int id;
    // The card is checked first, so if both views are absent the error names the card's ID,
    // because id still holds it at the break.
    missingId: {
      id = R.id.cv_list_item_conversation_phrase_situation;
      CardView cvListItemConversationPhraseSituation = ViewBindings.findChildViewById(rootView, id);
      if (cvListItemConversationPhraseSituation == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_phrase_situation;
      TextView tvListItemConversationPhraseSituation = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationPhraseSituation == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw instead of returning a binding.
      return new ListItemConversationPhraseSituationBinding((RelativeLayout) rootView,
          cvListItemConversationPhraseSituation, tvListItemConversationPhraseSituation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
