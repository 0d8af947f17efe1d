/*
 * Binds list_item_conversation_search: a RelativeLayout root holding a card, a delete ImageView, a
 * nested RelativeLayout and a title TextView. inflate builds the row and passes it on to bind.
 * bind searches for the four children in id order; it stops at the first absent one and throws, or
 * else returns one binding that holds them all along with the root. getRoot returns the same root
 * that was bound.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemConversationSearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cvConversationSearch;

  @NonNull
  public final ImageView ivConversationSearchDelete;

  /**
   * A nested RelativeLayout found under the root; it is a separate view from rootView even though
   * both have the same type.
   */
  @NonNull
  public final RelativeLayout rlConversationSearchContents;

  @NonNull
  public final TextView tvConversationSearchTitle;

  public ListItemConversationSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvConversationSearch, @NonNull ImageView ivConversationSearchDelete,
      @NonNull RelativeLayout rlConversationSearchContents,
      @NonNull TextView tvConversationSearchTitle) {
    this.rootView = rootView;
    this.cvConversationSearch = cvConversationSearch;
    this.ivConversationSearchDelete = ivConversationSearchDelete;
    this.rlConversationSearchContents = rlConversationSearchContents;
    this.tvConversationSearchTitle = tvConversationSearchTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating detached, so the returned root stays the row
    // and not the parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_conversation_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_conversation_search;
      CardView cvConversationSearch = ViewBindings.findChildViewById(rootView, id);
      if (cvConversationSearch == null) {
        break missingId;
      }

      id = R.id.iv_conversation_search_delete;
      ImageView ivConversationSearchDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationSearchDelete == null) {
        break missingId;
      }

      id = R.id.rl_conversation_search_contents;
      // If this container is missing, the title lookup below never runs, so the exception names
      // this container.
      RelativeLayout rlConversationSearchContents = ViewBindings.findChildViewById(rootView, id);
      if (rlConversationSearchContents == null) {
        break missingId;
      }

      id = R.id.tv_conversation_search_title;
      TextView tvConversationSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationSearchTitle == null) {
        break missingId;
      }

      return new ListItemConversationSearchBinding((RelativeLayout) rootView, cvConversationSearch,
          ivConversationSearchDelete, rlConversationSearchContents, tvConversationSearchTitle);
    }
    // Example: with the card and delete icon found but no title, id is
    // R.id.tv_conversation_search_title when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
