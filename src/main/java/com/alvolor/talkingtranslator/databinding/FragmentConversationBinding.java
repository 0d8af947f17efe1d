/*
 * Binds the conversation category screen's layout to typed references: a root LinearLayout, a
 * CardView holding an ad, a FineADView and a RecyclerView of categories. inflate builds the tree
 * without attaching it, adds it to the parent only on request and then passes it to bind. bind
 * resolves the three children in a fixed order and stops at the first one that is absent. It then
 * throws with that view's resource name, so a returned instance never holds a null view.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.finead.view.FineADView;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class FragmentConversationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cvConversationAdContainer;

  /**
   * bind assigns the lookup result to a FineADView variable, so a view of another class under
   * fineAD_conversation_category fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final FineADView fineADConversationCategory;

  @NonNull
  public final RecyclerView rvConversationCategory;

  public FragmentConversationBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvConversationAdContainer,
      @NonNull FineADView fineADConversationCategory,
      @NonNull RecyclerView rvConversationCategory) {
    this.rootView = rootView;
    this.cvConversationAdContainer = cvConversationAdContainer;
    this.fineADConversationCategory = fineADConversationCategory;
    this.rvConversationCategory = rvConversationCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets parent provide layout parameters
    // without attaching. A true attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(LayoutRes.fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The lookups run in the order ad container, ad view, category list. If both the ad container
    // and the list were missing, only cv_conversation_ad_container would be reported, because the
    // first break ends the block.
    missingId: {
      id = ViewIds.cv_conversation_ad_container;
      CardView cvConversationAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvConversationAdContainer == null) {
        break missingId;
      }

      id = ViewIds.fineAD_conversation_category;
      FineADView fineADConversationCategory = ViewBindings.findChildViewById(rootView, id);
      if (fineADConversationCategory == null) {
        break missingId;
      }

      id = ViewIds.rv_conversation_category;
      RecyclerView rvConversationCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationCategory == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; another root type fails this cast with
      // ClassCastException.
      return new FragmentConversationBinding((LinearLayout) rootView, cvConversationAdContainer,
          fineADConversationCategory, rvConversationCategory);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
