/*
 * Binds the ad banner layout, a LinearLayout root holding a card view and an ad view, to an object
 * that exposes both children as final fields. inflate loads the layout and hands it to bind, which
 * looks up the card first and the ad view second, and throws NullPointerException naming the first
 * one that is absent.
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
import com.alvolor.talkingtranslator.R;

/**
 * 액티비티에서 쉽게 배너를 사용하기 위한 View
 */
public final class ViewAdBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvAdBanner;

  @NonNull
  public final FineADView fineAdviewBanner;

  private ViewAdBannerBinding(@NonNull LinearLayout rootView, @NonNull CardView cvAdBanner,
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
  public static ViewAdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; addView attaches the view when attachToParent
    // is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.view_ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_ad_banner;
      // findChildViewById searches below the root, not the root itself, and returns null when the
      // ID is missing; that breaks to the throw with id still set to cv_ad_banner.
      CardView cvAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (cvAdBanner == null) {
        break missingId;
      }

      id = R.id.fine_adview_banner;
      FineADView fineAdviewBanner = ViewBindings.findChildViewById(rootView, id);
      if (fineAdviewBanner == null) {
        break missingId;
      }

      return new ViewAdBannerBinding((LinearLayout) rootView, cvAdBanner, fineAdviewBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
