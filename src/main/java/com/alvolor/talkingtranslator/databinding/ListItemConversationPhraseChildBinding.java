/*
 * Gives typed access to the child row of the conversation phrase list: a card and two text views
 * inside a RelativeLayout root. Both inflate overloads create the row from its layout resource and
 * hand it to bind. bind resolves the three children by id and builds the holder, or throws naming
 * the first id it could not find.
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

public final class ListItemConversationPhraseChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvListItemConversationChildPhrase;

  @NonNull
  public final TextView tvListItemConversationPhraseChildOrg;

  @NonNull
  public final TextView tvListItemConversationPhraseChildTran;

  /**
   * Private, so instances come only from bind with all three views already resolved.
   */
  private ListItemConversationPhraseChildBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvListItemConversationChildPhrase,
      @NonNull TextView tvListItemConversationPhraseChildOrg,
      @NonNull TextView tvListItemConversationPhraseChildTran) {
    this.rootView = rootView;
    this.cvListItemConversationChildPhrase = cvListItemConversationChildPhrase;
    this.tvListItemConversationPhraseChildOrg = tvListItemConversationPhraseChildOrg;
    this.tvListItemConversationPhraseChildTran = tvListItemConversationPhraseChildTran;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationPhraseChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationPhraseChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by hand below so that bind always
    // gets the row root.
    View root = inflater.inflate(R.layout.list_item_conversation_phrase_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationPhraseChildBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is exited with id still holding that view's id. For
    // example, if the card and the Org text view exist but the Tran one does not, id ends as
    // tv_list_item_conversation_phrase_child_tran.
    missingId: {
      id = R.id.cv_list_item_conversation_child_phrase;
      CardView cvListItemConversationChildPhrase = ViewBindings.findChildViewById(rootView, id);
      if (cvListItemConversationChildPhrase == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_phrase_child_org;
      TextView tvListItemConversationPhraseChildOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationPhraseChildOrg == null) {
        break missingId;
      }

      id = R.id.tv_list_item_conversation_phrase_child_tran;
      TextView tvListItemConversationPhraseChildTran = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemConversationPhraseChildTran == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a different root type fails here with
      // ClassCastException.
      return new ListItemConversationPhraseChildBinding((RelativeLayout) rootView,
          cvListItemConversationChildPhrase, tvListItemConversationPhraseChildOrg,
          tvListItemConversationPhraseChildTran);
    }
    // Builds the exception text from the missing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
