/*
 * Holds typed references to the carousel layout's views: the horizontal scroller at its root and
 * the linear container inside it. Both inflate overloads end in bind, which finds the container by
 * id and throws if it is absent, so no binding ever holds a null view.
 */
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavel.channel.plugin.android.R;

import io.channel.plugin.android.view.base.ChLinearLayout;

public final class ChViewMessageContentCarouselBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ChLinearLayout chLayoutCarouselContainer;

  /**
   * Always the same object as the root, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final HorizontalScrollView chScrollCarousel;

  private ChViewMessageContentCarouselBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ChLinearLayout chLayoutCarouselContainer,
      @NonNull HorizontalScrollView chScrollCarousel) {
    this.rootView = rootView;
    this.chLayoutCarouselContainer = chLayoutCarouselContainer;
    this.chScrollCarousel = chScrollCarousel;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChViewMessageContentCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChViewMessageContentCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // adding the view; adding happens next, only when attachToParent is true, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.ch_view_message_content_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChViewMessageContentCarouselBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ch_layoutCarouselContainer;
      ChLinearLayout chLayoutCarouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (chLayoutCarouselContainer == null) {
        break missingId;
      }

      HorizontalScrollView chScrollCarousel = (HorizontalScrollView) rootView;

      return new ChViewMessageContentCarouselBinding((HorizontalScrollView) rootView, chLayoutCarouselContainer,
          chScrollCarousel);
    }
    // Converts the id into its full resource name so the message names the view the layout lacks,
    // e.g. a name ending in id/ch_layoutCarouselContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
