/*
 * Connects the activity_conversation layout to code: either inflate overload creates the views and
 * passes the root to bind. bind finds the rlConversationFragment container and returns a binding
 * holding it and the root LinearLayout. If the container is not in the tree, bind throws instead
 * of returning.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ActivityConversationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlConversationFragment;

  public ActivityConversationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlConversationFragment) {
    this.rootView = rootView;
    this.rlConversationFragment = rlConversationFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the lookup bail out with break; id then still holds the id that
    // failed, and the code after the block turns it into a resource name for the message.
    missingId: {
      id = R.id.rl_conversation_fragment;
      RelativeLayout rlConversationFragment = ViewBindings.findChildViewById(rootView, id);
      if (rlConversationFragment == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityConversationBinding((LinearLayout) rootView, rlConversationFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
