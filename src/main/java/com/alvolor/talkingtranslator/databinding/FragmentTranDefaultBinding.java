/*
 * Binds the default translation layout, whose only bound view is its root RelativeLayout. The root
 * is therefore exposed under two fields, rootView and translationDefaultParent. inflate builds the
 * tree, optionally attaches it and passes it to bind. bind performs no child lookups, only a null
 * check and a cast.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvolor.talkingtranslator.LayoutRes;

public final class FragmentTranDefaultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout translationDefaultParent;

  public FragmentTranDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout translationDefaultParent) {
    this.rootView = rootView;
    this.translationDefaultParent = translationDefaultParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.fragment_tran_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranDefaultBinding bind(@NonNull View rootView) {
    // An explicit null check that gives the exception the message rootView instead of failing
    // later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the view under translationDefaultParent, so no child search is done. Both fields
    // refer to the same object, and a root that is not a RelativeLayout throws ClassCastException.
    RelativeLayout translationDefaultParent = (RelativeLayout) rootView;

    return new FragmentTranDefaultBinding((RelativeLayout) rootView, translationDefaultParent);
  }
}
