/*
 * Binds the activity_subscription_promotion layout to its three required children: a container and
 * two text views for the remaining time and the upgrade action. inflate creates the tree from the
 * layout resource, optionally attaches it to a parent, and calls bind. bind can also be called
 * directly on an existing tree. It resolves the children in order and either returns a fully
 * populated binding or throws a NullPointerException that names the first id not found.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ActivitySubscriptionPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llSubsPromContainer;

  @NonNull
  public final TextView tvSubsPromRemainTime;

  @NonNull
  public final TextView tvSubsPromUpgrade;

  /**
   * Private, so the only way to obtain an instance is through bind, after every child has been
   * confirmed non-null.
   */
  private ActivitySubscriptionPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llSubsPromContainer, @NonNull TextView tvSubsPromRemainTime,
      @NonNull TextView tvSubsPromUpgrade) {
    this.rootView = rootView;
    this.llSubsPromContainer = llSubsPromContainer;
    this.tvSubsPromRemainTime = tvSubsPromRemainTime;
    this.tvSubsPromUpgrade = tvSubsPromUpgrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build suitable layout params for the root. Attaching stays
    // false in this call and happens on the next lines only when requested.
    View root = inflater.inflate(R.layout.activity_subscription_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionPromotionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ll_subs_prom_container;
      LinearLayout llSubsPromContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSubsPromContainer == null) {
        break missingId;
      }

      // If this lookup fails, the break leaves id set to the remain-time view's id, and the
      // upgrade lookup is skipped. The error then names tv_subs_prom_remain_time, even when the
      // upgrade view is also missing.
      id = R.id.tv_subs_prom_remain_time;
      TextView tvSubsPromRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsPromRemainTime == null) {
        break missingId;
      }

      id = R.id.tv_subs_prom_upgrade;
      TextView tvSubsPromUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsPromUpgrade == null) {
        break missingId;
      }

      // All three lookups succeeded. The root is cast to ConstraintLayout, so a root of another
      // type raises a ClassCastException here.
      return new ActivitySubscriptionPromotionBinding((ConstraintLayout) rootView,
          llSubsPromContainer, tvSubsPromRemainTime, tvSubsPromUpgrade);
    }
    // The message takes a resource name such as package:id/tv_subs_prom_upgrade rather than the
    // bare integer, making the missing view identifiable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
