/*
 * Binds the conversation search screen's layout to typed references: a root LinearLayout, a
 * RelativeLayout for the recent section, a RecyclerView for the results and two TextViews, one for
 * deleting and one for an empty list. inflate builds the tree unattached, optionally adds it to a
 * parent and passes it to bind. bind finds the four children in a fixed order and throws at the
 * first missing one, naming its resource ID. A returned instance therefore holds all four views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class FragmentConversationSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlConversationSearchRecent;

  @NonNull
  public final RecyclerView rvConversationSearchList;

  @NonNull
  public final TextView tvConversationSearchDelete;

  @NonNull
  public final TextView tvConversationSearchNoList;

  /**
   * Stores the views as given without checking them. The arguments' order matches the order bind
   * passes them in, and both TextView parameters share a type, so swapping them would still
   * compile.
   */
  public FragmentConversationSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlConversationSearchRecent,
      @NonNull RecyclerView rvConversationSearchList,
      @NonNull TextView tvConversationSearchDelete,
      @NonNull TextView tvConversationSearchNoList) {
    this.rootView = rootView;
    this.rlConversationSearchRecent = rlConversationSearchRecent;
    this.rvConversationSearchList = rvConversationSearchList;
    this.tvConversationSearchDelete = tvConversationSearchDelete;
    this.tvConversationSearchNoList = tvConversationSearchNoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps parent's layout
    // parameters either way. attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(LayoutRes.fragment_conversation_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // id is reassigned before every lookup, so after a break it identifies the view that could not
    // be found. If rl_conversation_search_recent is missing, none of the later three lookups run.
    missingId: {
      id = ViewIds.rl_conversation_search_recent;
      RelativeLayout rlConversationSearchRecent = ViewBindings.findChildViewById(rootView, id);
      if (rlConversationSearchRecent == null) {
        break missingId;
      }

      id = ViewIds.rv_conversation_search_list;
      // Assigning the generic lookup to a RecyclerView variable casts the result, so a view of
      // another type under this ID throws ClassCastException rather than counting as missing.
      RecyclerView rvConversationSearchList = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationSearchList == null) {
        break missingId;
      }

      id = ViewIds.tv_conversation_search_delete;
      TextView tvConversationSearchDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationSearchDelete == null) {
        break missingId;
      }

      id = ViewIds.tv_conversation_search_no_list;
      TextView tvConversationSearchNoList = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationSearchNoList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise it throws ClassCastException
      // after all children were already found.
      return new FragmentConversationSearchBinding((LinearLayout) rootView,
          rlConversationSearchRecent, rvConversationSearchList, tvConversationSearchDelete,
          tvConversationSearchNoList);
    }
    // Converts the recorded numeric ID into its resource name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
