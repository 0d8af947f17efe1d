/*
 * Wraps a layout whose root is a WebPageContentView and exposes it both through getRoot and a
 * named field. Every path ends in bind, which needs no child lookup because the only view is the
 * root; it rejects null and then casts.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.WebPageContentView;

public final class ChViewMessageContentWebPageBinding implements ViewBinding {
  @NonNull
  private final WebPageContentView rootView;

  @NonNull
  public final WebPageContentView chViewMessageContentWebPage;

  private ChViewMessageContentWebPageBinding(@NonNull WebPageContentView rootView,
      @NonNull WebPageContentView chViewMessageContentWebPage) {
    this.rootView = rootView;
    this.chViewMessageContentWebPage = chViewMessageContentWebPage;
  }

  @Override
  @NonNull
  public WebPageContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewMessageContentWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewMessageContentWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the view is added to it below when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.ch_view_message_content_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewMessageContentWebPageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout's root is not a WebPageContentView.
    WebPageContentView chViewMessageContentWebPage = (WebPageContentView) rootView;

    return new ChViewMessageContentWebPageBinding((WebPageContentView) rootView,
        chViewMessageContentWebPage);
  }
}
