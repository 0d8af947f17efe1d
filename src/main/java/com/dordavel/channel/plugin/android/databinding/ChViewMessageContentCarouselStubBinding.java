/*
 * Binds a layout whose root is itself the carousel content view, so no child lookup is needed:
 * bind checks the root for null, casts it, and stores that one object both as the root and as the
 * named field. The inflate overloads inflate the layout and hand the result to bind.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.presentation.common.message.view.CarouselContentView;

public final class ChViewMessageContentCarouselStubBinding implements ViewBinding {
  @NonNull
  private final CarouselContentView rootView;

  @NonNull
  public final CarouselContentView chViewMessageContentCarousel;

  private ChViewMessageContentCarouselStubBinding(@NonNull CarouselContentView rootView,
      @NonNull CarouselContentView chViewMessageContentCarousel) {
    this.rootView = rootView;
    this.chViewMessageContentCarousel = chViewMessageContentCarousel;
  }

  @Override
  @NonNull
  public CarouselContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewMessageContentCarouselStubBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewMessageContentCarouselStubBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ch_view_message_content_carousel_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewMessageContentCarouselStubBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check reports a null root by
    // name instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    CarouselContentView chViewMessageContentCarousel = (CarouselContentView) rootView;

    return new ChViewMessageContentCarouselStubBinding((CarouselContentView) rootView,
        chViewMessageContentCarousel);
  }
}
