/*
 * Binds the activity_subscription layout, a ConstraintLayout root, to eleven required child views
 * covering the premium card, discount and loading sections, onboarding pager and tab indicator,
 * and purchase list. Both inflate overloads build the tree from the layout resource and end in
 * bind. bind looks the children up one at a time in a fixed order and stops at the first one
 * missing. A binding is only ever constructed once all eleven have been found, so every public
 * field is non-null for its whole life, as the NonNull marks state.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.alvolor.talkingtranslator.R;

public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvSubsPremiumStart;

  @NonNull
  public final LinearLayout llSubsDiscountContainer;

  @NonNull
  public final LinearLayout llSubsLoadingInfo;

  @NonNull
  public final LinearLayout llSubsOnboardContainer;

  @NonNull
  public final LinearLayout llSubsPurchaseContainer;

  @NonNull
  public final RecyclerView rvSubs;

  @NonNull
  public final TabLayout tlSubsIndicator;

  @NonNull
  public final TextView tvSubsDiscountRemainTime;

  @NonNull
  public final TextView tvSubsDiscountTitle;

  @NonNull
  public final TextView tvSubsProgress;

  @NonNull
  public final ViewPager2 vpSubsOnboard;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * each argument is non-null.
   */
  private ActivitySubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvSubsPremiumStart, @NonNull LinearLayout llSubsDiscountContainer,
      @NonNull LinearLayout llSubsLoadingInfo, @NonNull LinearLayout llSubsOnboardContainer,
      @NonNull LinearLayout llSubsPurchaseContainer, @NonNull RecyclerView rvSubs,
      @NonNull TabLayout tlSubsIndicator, @NonNull TextView tvSubsDiscountRemainTime,
      @NonNull TextView tvSubsDiscountTitle, @NonNull TextView tvSubsProgress,
      @NonNull ViewPager2 vpSubsOnboard) {
    this.rootView = rootView;
    this.cvSubsPremiumStart = cvSubsPremiumStart;
    this.llSubsDiscountContainer = llSubsDiscountContainer;
    this.llSubsLoadingInfo = llSubsLoadingInfo;
    this.llSubsOnboardContainer = llSubsOnboardContainer;
    this.llSubsPurchaseContainer = llSubsPurchaseContainer;
    this.rvSubs = rvSubs;
    this.tlSubsIndicator = tlSubsIndicator;
    this.tvSubsDiscountRemainTime = tvSubsDiscountRemainTime;
    this.tvSubsDiscountTitle = tvSubsDiscountTitle;
    this.tvSubsProgress = tvSubsProgress;
    this.vpSubsOnboard = vpSubsOnboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates detached. The caller adds the root, for example through
    // setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attaching is done after
    // inflation so the same tree reaches bind whether or not it joins the parent.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so the throw after the block reports the
      // failing one. For example, if the premium card is found but ll_subs_discount_container is
      // not, id still holds the discount container's id at the break. The message names that view,
      // and the nine later lookups never run.
      id = R.id.cv_subs_premium_start;
      CardView cvSubsPremiumStart = ViewBindings.findChildViewById(rootView, id);
      if (cvSubsPremiumStart == null) {
        break missingId;
      }

      id = R.id.ll_subs_discount_container;
      LinearLayout llSubsDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSubsDiscountContainer == null) {
        break missingId;
      }

      id = R.id.ll_subs_loading_info;
      LinearLayout llSubsLoadingInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSubsLoadingInfo == null) {
        break missingId;
      }

      id = R.id.ll_subs_onboard_container;
      LinearLayout llSubsOnboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSubsOnboardContainer == null) {
        break missingId;
      }

      id = R.id.ll_subs_purchase_container;
      LinearLayout llSubsPurchaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSubsPurchaseContainer == null) {
        break missingId;
      }

      id = R.id.rv_subs;
      RecyclerView rvSubs = ViewBindings.findChildViewById(rootView, id);
      if (rvSubs == null) {
        break missingId;
      }

      id = R.id.tl_subs_indicator;
      TabLayout tlSubsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tlSubsIndicator == null) {
        break missingId;
      }

      id = R.id.tv_subs_discount_remain_time;
      TextView tvSubsDiscountRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsDiscountRemainTime == null) {
        break missingId;
      }

      id = R.id.tv_subs_discount_title;
      TextView tvSubsDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tv_subs_progress;
      TextView tvSubsProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsProgress == null) {
        break missingId;
      }

      id = R.id.vp_subs_onboard;
      ViewPager2 vpSubsOnboard = ViewBindings.findChildViewById(rootView, id);
      if (vpSubsOnboard == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeeded. A root that is not a
      // ConstraintLayout still fails here with a ClassCastException.
      return new ActivitySubscriptionBinding((ConstraintLayout) rootView, cvSubsPremiumStart,
          llSubsDiscountContainer, llSubsLoadingInfo, llSubsOnboardContainer,
          llSubsPurchaseContainer, rvSubs, tlSubsIndicator, tvSubsDiscountRemainTime,
          tvSubsDiscountTitle, tvSubsProgress, vpSubsOnboard);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the exception names
    // the missing view in readable form. Only the first missing view is reported, even if several
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
