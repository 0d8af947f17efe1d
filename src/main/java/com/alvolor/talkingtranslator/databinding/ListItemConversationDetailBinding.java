/*
 * Binds a list item layout: a root FrameLayout holding a RecyclerView of conversation details.
 * inflate creates the item view, attaches it only when asked and passes it to bind. bind finds the
 * RecyclerView by ID under the root and throws, naming the ID, if it is not there.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ListItemConversationDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView conversationDetails;

  public ListItemConversationDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView conversationDetails) {
    this.rootView = rootView;
    this.conversationDetails = conversationDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated with attachToParent false so parent only supplies layout parameters.
    // Adding it by hand when attachToParent is true requires parent to be non-null.
    View root = inflater.inflate(LayoutRes.list_item_conversation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationDetailBinding bind(@NonNull View rootView) {
    // The lookup records its ID so a missing view can be named in the exception.
    int id;
    // With only one lookup, a break here always reports conversationDetails as the missing ID.
    missingId: {
      id = ViewIds.conversationDetails;
      // The generic result is cast to RecyclerView on assignment, so a different view type under
      // this ID throws ClassCastException rather than reaching the exception below.
      RecyclerView conversationDetails = ViewBindings.findChildViewById(rootView, id);
      if (conversationDetails == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new ListItemConversationDetailBinding((FrameLayout) rootView, conversationDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
