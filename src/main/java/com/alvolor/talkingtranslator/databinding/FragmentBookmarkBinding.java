/*
 * Binds the bookmark screen's layout to typed references: a root LinearLayout, a RecyclerView for
 * the list and a TextView shown when it is empty. Callers either call inflate, which builds the
 * view tree and passes it to bind, or call bind on a tree they already hold. bind looks up each
 * child by ID and throws if one is absent, so an instance it returns holds all three views.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBookmark;

  @NonNull
  public final TextView tvNoBookmark;

  public FragmentBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBookmark, @NonNull TextView tvNoBookmark) {
    this.rootView = rootView;
    this.rvBookmark = rvBookmark;
    this.tvNoBookmark = tvNoBookmark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form that passes a null parent and no attachment, so the root gets no layout
    // parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to inflate is false, so parent only supplies layout parameters. The view
    // is then added by hand when attachToParent is true, which needs a non-null parent or addView
    // throws a NullPointerException.
    View root = inflater.inflate(LayoutRes.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block leaves id holding the first ID that was not found. For
    // example, if rv_bookmark resolves but tv_no_bookmark does not, the exception names
    // tv_no_bookmark.
    missingId: {
      id = ViewIds.rv_bookmark;
      RecyclerView rvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rvBookmark == null) {
        break missingId;
      }

      id = ViewIds.tv_no_bookmark;
      TextView tvNoBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvNoBookmark == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound tree is not a LinearLayout.
      return new FragmentBookmarkBinding((LinearLayout) rootView, rvBookmark, tvNoBookmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
