/*
 * Binds the remove-ad screen layout to typed fields. inflate loads the layout resource and passes
 * its root to bind. bind looks up each required child by id, wraps the loading container and the
 * no-video view in their own nested bindings, and builds one immutable holder. The root must be a
 * ConstraintLayout because bind casts it. If a required child is absent, bind stops at the first
 * missing one and throws a NullPointerException naming that id, so a caller never gets a partly
 * filled binding.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ActivityRemoveAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvRemoveAdContainer;

  /**
   * Holds a nested binding rather than the raw view: bind passes the view found under this id to
   * ViewLoadingBinding.bind.
   */
  @NonNull
  public final ViewLoadingBinding flRemoveAdLoadingContainer;

  @NonNull
  public final ImageView ivRemoveAdIconBg;

  @NonNull
  public final TextView tvRemoveAdExplain;

  @NonNull
  public final TextView tvRemoveAdForPremium;

  @NonNull
  public final TextView tvRemoveAdForVideo;

  @NonNull
  public final TextView tvRemoveAdShowCount;

  /**
   * Also a nested binding, made by ViewNoVideoAdBinding.bind from the view found under this id.
   */
  @NonNull
  public final ViewNoVideoAdBinding viewNoVideoAd;

  public ActivityRemoveAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvRemoveAdContainer, @NonNull ViewLoadingBinding flRemoveAdLoadingContainer,
      @NonNull ImageView ivRemoveAdIconBg, @NonNull TextView tvRemoveAdExplain,
      @NonNull TextView tvRemoveAdForPremium, @NonNull TextView tvRemoveAdForVideo,
      @NonNull TextView tvRemoveAdShowCount, @NonNull ViewNoVideoAdBinding viewNoVideoAd) {
    this.rootView = rootView;
    this.cvRemoveAdContainer = cvRemoveAdContainer;
    this.flRemoveAdLoadingContainer = flRemoveAdLoadingContainer;
    this.ivRemoveAdIconBg = ivRemoveAdIconBg;
    this.tvRemoveAdExplain = tvRemoveAdExplain;
    this.tvRemoveAdForPremium = tvRemoveAdForPremium;
    this.tvRemoveAdForVideo = tvRemoveAdForVideo;
    this.tvRemoveAdShowCount = tvRemoveAdShowCount;
    this.viewNoVideoAd = viewNoVideoAd;
  }

  /**
   * Returns the same view that was given to bind, typed as its ConstraintLayout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the caller must add getRoot() to a view hierarchy
   * itself.
   */
  @NonNull
  public static ActivityRemoveAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, and the root is added by hand below. The parent is
    // still passed so the root's layout params are built from it.
    View root = inflater.inflate(LayoutRes.activity_remove_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveAdBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it; only the success
    // path returns from inside.
    missingId: {
      id = ViewIds.cv_remove_ad_container;
      CardView cvRemoveAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvRemoveAdContainer == null) {
        break missingId;
      }

      id = ViewIds.fl_remove_ad_loading_container;
      View flRemoveAdLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRemoveAdLoadingContainer == null) {
        break missingId;
      }
      // The nested binding is made right after its container is found and before the next lookup.
      // Lookup order decides which missing id gets reported: if tv_remove_ad_explain and
      // tv_remove_ad_show_count are both absent, the message names tv_remove_ad_explain because it
      // is checked first.
      ViewLoadingBinding binding_flRemoveAdLoadingContainer = ViewLoadingBinding.bind(flRemoveAdLoadingContainer);

      id = ViewIds.iv_remove_ad_icon_bg;
      ImageView ivRemoveAdIconBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAdIconBg == null) {
        break missingId;
      }

      id = ViewIds.tv_remove_ad_explain;
      TextView tvRemoveAdExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdExplain == null) {
        break missingId;
      }

      id = ViewIds.tv_remove_ad_for_premium;
      TextView tvRemoveAdForPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdForPremium == null) {
        break missingId;
      }

      id = ViewIds.tv_remove_ad_for_video;
      TextView tvRemoveAdForVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdForVideo == null) {
        break missingId;
      }

      id = ViewIds.tv_remove_ad_show_count;
      TextView tvRemoveAdShowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdShowCount == null) {
        break missingId;
      }

      id = ViewIds.view_no_video_ad;
      View viewNoVideoAd = ViewBindings.findChildViewById(rootView, id);
      if (viewNoVideoAd == null) {
        break missingId;
      }
      ViewNoVideoAdBinding binding_viewNoVideoAd = ViewNoVideoAdBinding.bind(viewNoVideoAd);

      // The root is cast to ConstraintLayout without a check. Any other root type fails here with
      // a ClassCastException instead of the missing-view message.
      return new ActivityRemoveAdBinding((ConstraintLayout) rootView, cvRemoveAdContainer,
          binding_flRemoveAdLoadingContainer, ivRemoveAdIconBg, tvRemoveAdExplain,
          tvRemoveAdForPremium, tvRemoveAdForVideo, tvRemoveAdShowCount, binding_viewNoVideoAd);
    }
    // Reached only through a break. id then holds the resource whose lookup returned null, and
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
