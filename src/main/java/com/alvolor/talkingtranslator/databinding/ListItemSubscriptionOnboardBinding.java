/*
 * Holds typed references to the views of the onboarding list item, the animation and its
 * explanation text, so callers reach them by field instead of repeated lookups. Instances come
 * only through inflate or bind. inflate builds the tree from list_item_subscription_onboard and
 * passes its root to bind, which finds each required child and throws on the first one absent.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alvolor.talkingtranslator.R;

public final class ListItemSubscriptionOnboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavSubsOnboard;

  @NonNull
  public final TextView tvItemSubsOnboardExplain;

  /**
   * Private, so every instance has passed the null checks in bind and both view fields are
   * non-null.
   */
  private ListItemSubscriptionOnboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavSubsOnboard, @NonNull TextView tvItemSubsOnboardExplain) {
    this.rootView = rootView;
    this.lavSubsOnboard = lavSubsOnboard;
    this.tvItemSubsOnboardExplain = tvItemSubsOnboardExplain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSubscriptionOnboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSubscriptionOnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root; attaching is done by
    // addView below, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_subscription_onboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSubscriptionOnboardBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    // The labeled block sends every failed lookup to the same error path; reaching the constructor
    // call means both views were found.
    missingId: {
      id = R.id.lav_subs_onboard;
      LottieAnimationView lavSubsOnboard = ViewBindings.findChildViewById(rootView, id);
      if (lavSubsOnboard == null) {
        break missingId;
      }

      id = R.id.tv_item_subs_onboard_explain;
      TextView tvItemSubsOnboardExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubsOnboardExplain == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ListItemSubscriptionOnboardBinding((ConstraintLayout) rootView, lavSubsOnboard,
          tvItemSubsOnboardExplain);
    }
    // getResourceName turns the numeric id into a readable "package:id/name" form; if only the
    // text view is missing, the message ends in id/tv_item_subs_onboard_explain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
