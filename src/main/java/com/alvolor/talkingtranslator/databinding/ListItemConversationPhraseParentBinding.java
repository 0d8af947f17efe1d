/*
 * Wraps one inflated phrase-parent list item, keeping its root RelativeLayout and three child
 * views so callers reach them without repeated lookups. Both inflate overloads build the view tree
 * from R.layout.list_item_conversation_phrase_parent and pass it to bind, which resolves each
 * child by ID and builds the instance. bind can also be called directly on a view that is already
 * inflated. All fields are final and set once, so a binding keeps pointing at the views it was
 * built from.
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

public final class ListItemConversationPhraseParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvListItemConversationParnetPhrase;

  @NonNull
  public final RelativeLayout rvListItemConversationPhraseParent;

  @NonNull
  public final TextView tvListItemConversationPhraseParent;

  private ListItemConversationPhraseParentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvListItemConversationParnetPhrase,
      @NonNull RelativeLayout rvListItemConversationPhraseParent,
      @NonNull TextView tvListItemConversationPhraseParent) {
    this.rootView = rootView;
    this.cvListItemConversationParnetPhrase = cvListItemConversationParnetPhrase;
    this.rvListItemConversationPhraseParent = rvListItemConversationPhraseParent;
    this.tvListItemConversationPhraseParent = tvListItemConversationPhraseParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationPhraseParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the XML root's layout parameters are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationPhraseParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attachToParent is true, so parent only supplies layout
    // parameters and attaching happens through addView. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.list_item_conversation_phrase_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationPhraseParentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming the first
    // view that was not found, and the message below reports that name.
    missingId: {
      id = R.id.cv_list_item_conversation_parnet_phrase;
      CardView cvListItemConversationParnetPhrase = ViewBindings.findChildViewById(rootView, id);
      if (cvListItemConversationParnetPhrase == null) {
        break missingId;
      }

      id = R.id.rv_list_item_conversation_phrase_parent;
      RelativeLayout rvListItemConversationPhraseParent = ViewBindings.findChildViewById(rootView, id);
      if (rvListItemConversationPhraseParent == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_phrase_parent;
      TextView tvListItemConversationPhraseParent = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationPhraseParent == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout; any other root type fails at this cast with a
      // ClassCastException.
      return new ListItemConversationPhraseParentBinding((RelativeLayout) rootView,
          cvListItemConversationParnetPhrase, rvListItemConversationPhraseParent,
          tvListItemConversationPhraseParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
