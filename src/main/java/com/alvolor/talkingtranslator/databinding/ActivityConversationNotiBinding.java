/*
 * Binds the activity_conversation_noti layout, which holds a card, a RecyclerView, a text view and
 * an included list_gradient layout. bind checks the four children in a fixed order and wraps the
 * included layout in its own ListGradientBinding. It returns a binding only when every child is
 * present; the first missing one aborts with an exception that names it. inflate always routes
 * through bind, so both entry points enforce the same checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ActivityConversationNotiBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cvConversationNotiRemove;

  @NonNull
  public final RecyclerView rvConversationNoti;

  /**
   * Holds a nested binding rather than a raw view, so callers reach the included layout's children
   * through that binding's own fields.
   */
  @NonNull
  public final ListGradientBinding layoutListGradient;

  @NonNull
  public final TextView tvConversationNotiRemove;

  /**
   * The arguments run card, included layout, list, text, which is not the order of the fields
   * above; callers must pass them in this signature's order.
   */
  public ActivityConversationNotiBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvConversationNotiRemove, @NonNull ListGradientBinding layoutListGradient,
      @NonNull RecyclerView rvConversationNoti, @NonNull TextView tvConversationNotiRemove) {
    this.rootView = rootView;
    this.cvConversationNotiRemove = cvConversationNotiRemove;
    this.layoutListGradient = layoutListGradient;
    this.rvConversationNoti = rvConversationNoti;
    this.tvConversationNotiRemove = tvConversationNotiRemove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationNotiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_conversation_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationNotiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_conversation_noti_remove;
      CardView cvConversationNotiRemove = ViewBindings.findChildViewById(rootView, id);
      if (cvConversationNotiRemove == null) {
        break missingId;
      }

      id = R.id.layout_list_gradient;
      // The included layout's root is looked up as a plain View and then handed to
      // ListGradientBinding.bind, which builds the nested binding from it.
      View layoutListGradient = ViewBindings.findChildViewById(rootView, id);
      if (layoutListGradient == null) {
        break missingId;
      }
      ListGradientBinding binding_layoutListGradient = ListGradientBinding.bind(layoutListGradient);

      id = R.id.rv_conversation_noti;
      RecyclerView rvConversationNoti = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationNoti == null) {
        break missingId;
      }

      id = R.id.tv_conversation_noti_remove;
      TextView tvConversationNotiRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationNotiRemove == null) {
        break missingId;
      }

      return new ActivityConversationNotiBinding((RelativeLayout) rootView,
          cvConversationNotiRemove, binding_layoutListGradient, rvConversationNoti,
          tvConversationNotiRemove);
    }
    // Reached only through a break, so id names the first missing child. For example, with the
    // card and gradient present but the RecyclerView absent, id is R.id.rv_conversation_noti and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
