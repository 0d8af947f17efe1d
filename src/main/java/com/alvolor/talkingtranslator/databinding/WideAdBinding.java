/*
 * Binds the wide ad screen layout: a FrameLayout root with a card container, an ad view, a
 * remove-ad view, a close image, an animation view and a container row. inflate creates the tree
 * and passes its root to bind, which checks the six ids in declaration order and throws on the
 * first one absent. Each field is final and set from a found view, so callers can use them right
 * after inflate or bind returns.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.FineRemoveADView;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class WideAdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cvAdviewWideBanner;

  @NonNull
  public final FineADView fineAdviewWideBanner;

  @NonNull
  public final FineRemoveADView fineRemoveAd;

  @NonNull
  public final ImageView ivAdWideClose;

  @NonNull
  public final LottieAnimationView lavAdWide;

  @NonNull
  public final LinearLayout llAdWideContainer;

  public WideAdBinding(@NonNull FrameLayout rootView, @NonNull CardView cvAdviewWideBanner,
      @NonNull FineADView fineAdviewWideBanner, @NonNull FineRemoveADView fineRemoveAd,
      @NonNull ImageView ivAdWideClose, @NonNull LottieAnimationView lavAdWide,
      @NonNull LinearLayout llAdWideContainer) {
    this.rootView = rootView;
    this.cvAdviewWideBanner = cvAdviewWideBanner;
    this.fineAdviewWideBanner = fineAdviewWideBanner;
    this.fineRemoveAd = fineRemoveAd;
    this.ivAdWideClose = ivAdWideClose;
    this.lavAdWide = lavAdWide;
    this.llAdWideContainer = llAdWideContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WideAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WideAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // As in the other bindings, the view is inflated detached and added to the parent only on
    // request; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.activity_wide_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WideAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Checking starts with the card container, so when several views are missing, the message
      // names the card first.
      id = ViewIds.cv_adview_wide_banner;
      CardView cvAdviewWideBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvAdviewWideBanner == null) {
        break missingId;
      }

      id = ViewIds.fine_adview_wide_banner;
      FineADView fineAdviewWideBanner = ViewBindings.findChildViewById(rootView, id);
      if (fineAdviewWideBanner == null) {
        break missingId;
      }

      // The same fine_remove_ad id appears in VoiceBinding; each binding searches only below its
      // own root, so sharing the id across layouts causes no clash.
      id = ViewIds.fine_remove_ad;
      FineRemoveADView fineRemoveAd = ViewBindings.findChildViewById(rootView, id);
      if (fineRemoveAd == null) {
        break missingId;
      }

      id = ViewIds.iv_ad_wide_close;
      ImageView ivAdWideClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAdWideClose == null) {
        break missingId;
      }

      id = ViewIds.lav_ad_wide;
      // The animation view is typed by the lookup; a view under this id of another type throws
      // ClassCastException on assignment.
      LottieAnimationView lavAdWide = ViewBindings.findChildViewById(rootView, id);
      if (lavAdWide == null) {
        break missingId;
      }

      id = ViewIds.ll_ad_wide_container;
      LinearLayout llAdWideContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAdWideContainer == null) {
        break missingId;
      }

      // All six children are found before the root is cast; a root that is not a FrameLayout fails
      // only at this point.
      return new WideAdBinding((FrameLayout) rootView, cvAdviewWideBanner, fineAdviewWideBanner,
          fineRemoveAd, ivAdWideClose, lavAdWide, llAdWideContainer);
    }
    // id still holds the value set just before the failed lookup; for example, a missing close
    // image leaves it at iv_ad_wide_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
