/*
 * Wraps a banner layout whose root is a LinearLayout and keeps typed references to its card
 * container and ad view. Both inflate overloads end in bind, which finds each child by id and
 * builds the instance, so every field is set once and holds a found view.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.finead.view.FineADView;
import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class AdBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cvAdBanner;

  @NonNull
  public final FineADView fineAdviewBanner;

  public AdBannerBinding(@NonNull LinearLayout rootView, @NonNull CardView cvAdBanner,
      @NonNull FineADView fineAdviewBanner) {
    this.rootView = rootView;
    this.cvAdBanner = cvAdBanner;
    this.fineAdviewBanner = fineAdviewBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root; the parent only
    // supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(LayoutRes.view_ad_banner, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ViewIds.cv_ad_banner;
      CardView cvAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvAdBanner == null) {
        break missingId;
      }

      id = ViewIds.fine_adview_banner;
      FineADView fineAdviewBanner = ViewBindings.findChildViewById(rootView, id);
      if (fineAdviewBanner == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException even though both children were found.
      return new AdBannerBinding((LinearLayout) rootView, cvAdBanner, fineAdviewBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
