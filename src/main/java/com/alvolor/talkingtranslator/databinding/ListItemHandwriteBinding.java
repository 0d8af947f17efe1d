/*
 * Exposes the three child views of the list_item_handwrite layout by id, with a root that bind
 * casts to RelativeLayout. The inflate overloads build that layout and pass its root to bind,
 * which looks up each child id in order and either builds the binding through the private
 * constructor or throws, naming the first id it could not find.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ListItemHandwriteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvHandwriteItem;

  @NonNull
  public final RelativeLayout rlHandwriteLine;

  @NonNull
  public final TextView tvHandwriteItem;

  private ListItemHandwriteBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvHandwriteItem, @NonNull RelativeLayout rlHandwriteLine,
      @NonNull TextView tvHandwriteItem) {
    this.rootView = rootView;
    this.cvHandwriteItem = cvHandwriteItem;
    this.rlHandwriteLine = rlHandwriteLine;
    this.tvHandwriteItem = tvHandwriteItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHandwriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHandwriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root because attachToRoot is false; when a parent is
    // given, that root still gets layout params from it before the optional addView below.
    View root = inflater.inflate(R.layout.list_item_handwrite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHandwriteBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    // A full pass returns from inside this block; break missingId is reached only when a lookup
    // yields null.
    missingId: {
      id = R.id.cv_handwrite_item;
      CardView cvHandwriteItem = ViewBindings.findChildViewById(rootView, id);
      if (cvHandwriteItem == null) {
        break missingId;
      }

      id = R.id.rl_handwrite_line;
      RelativeLayout rlHandwriteLine = ViewBindings.findChildViewById(rootView, id);
      if (rlHandwriteLine == null) {
        break missingId;
      }

      id = R.id.tv_handwrite_item;
      TextView tvHandwriteItem = ViewBindings.findChildViewById(rootView, id);
      if (tvHandwriteItem == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, this cast throws ClassCastException, which can happen
      // only after all three children are found.
      return new ListItemHandwriteBinding((RelativeLayout) rootView, cvHandwriteItem,
          rlHandwriteLine, tvHandwriteItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
