/*
 * Binds the premium-required conversation notice, a LinearLayout root holding a card, an image and
 * a TightTextView, to an object with one final field per child. Both inflate overloads end in
 * bind, which looks up the three children in order and throws NullPointerException naming the
 * first ID it cannot find. The returned instance gives access to the root through getRoot.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.TightTextView;

public final class ViewConversationNotiRequirePremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvConvNotiPremium;

  @NonNull
  public final ImageView ivConvNotiPremium;

  @NonNull
  public final TightTextView tvConvNotiPremium;

  private ViewConversationNotiRequirePremiumBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvConvNotiPremium, @NonNull ImageView ivConvNotiPremium,
      @NonNull TightTextView tvConvNotiPremium) {
    this.rootView = rootView;
    this.cvConvNotiPremium = cvConvNotiPremium;
    this.ivConvNotiPremium = ivConvNotiPremium;
    this.tvConvNotiPremium = tvConvNotiPremium;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConversationNotiRequirePremiumBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConversationNotiRequirePremiumBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from it while leaving
    // attachment to addView below. That runs only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.view_conversation_noti_require_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConversationNotiRequirePremiumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_conv_noti_premium;
      CardView cvConvNotiPremium = ViewBindings.findChildViewById(rootView, id);
      if (cvConvNotiPremium == null) {
        break missingId;
      }

      id = R.id.iv_conv_noti_premium;
      ImageView ivConvNotiPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivConvNotiPremium == null) {
        break missingId;
      }

      id = R.id.tv_conv_noti_premium;
      // The view found here must be a TightTextView; a plain TextView under this ID passes the
      // null check but fails the generic assignment with ClassCastException.
      TightTextView tvConvNotiPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvConvNotiPremium == null) {
        break missingId;
      }

      return new ViewConversationNotiRequirePremiumBinding((LinearLayout) rootView,
          cvConvNotiPremium, ivConvNotiPremium, tvConvNotiPremium);
    }
    // Reached only through a break, so id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
