/*
 * Binds the subscription-success layout, whose FrameLayout root holds a LottieAnimationView and a
 * TextView. inflate loads the layout and passes the root to bind. bind looks up both children by
 * id in a fixed order and throws a NullPointerException naming the first one missing.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ActivitySubscriptionSuccessBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lavSubsSuc;

  @NonNull
  public final TextView tvSubsSuc;

  public ActivitySubscriptionSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lavSubsSuc, @NonNull TextView tvSubsSuc) {
    this.rootView = rootView;
    this.lavSubsSuc = lavSubsSuc;
    this.tvSubsSuc = tvSubsSuc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards when asked. Both cases then go
    // through bind the same way.
    View root = inflater.inflate(LayoutRes.activity_subscription_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionSuccessBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so a missing view can be reported by name.
    int id;
    // The lookups run in order. If both children are missing, the message names lav_subs_suc, the
    // first id checked.
    missingId: {
      id = ViewIds.lav_subs_suc;
      LottieAnimationView lavSubsSuc = ViewBindings.findChildViewById(rootView, id);
      if (lavSubsSuc == null) {
        break missingId;
      }

      id = ViewIds.tv_subs_suc;
      TextView tvSubsSuc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsSuc == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check. A root of another type throws
      // ClassCastException here, not the missing-view exception.
      return new ActivitySubscriptionSuccessBinding((FrameLayout) rootView, lavSubsSuc, tvSubsSuc);
    }
    // id still holds the failed lookup, so its resource name identifies which child the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
