/*
 * Binds the activity_bookmark layout to typed fields: inflate builds the view tree and hands its
 * root to bind, which looks up the one required child, the ViewPager. If the child is found, bind
 * wraps it and the root in a new instance; if not, it throws. Callers use getRoot for the top view
 * and vpBookmark for the pager.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alvolor.talkingtranslator.R;

public final class ActivityBookmarkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ViewPager vpBookmark;

  public ActivityBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager vpBookmark) {
    this.rootView = rootView;
    this.vpBookmark = vpBookmark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own RelativeLayout,
    // which bind needs, rather than the parent; a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vp_bookmark;
      ViewPager vpBookmark = ViewBindings.findChildViewById(rootView, id);
      if (vpBookmark == null) {
        break missingId;
      }

      return new ActivityBookmarkBinding((RelativeLayout) rootView, vpBookmark);
    }
    // Reached only by the break above, with id still set to R.id.vp_bookmark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
