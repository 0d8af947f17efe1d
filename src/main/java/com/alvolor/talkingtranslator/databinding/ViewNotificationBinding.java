/*
 * Gives typed access to the nine required views of the view_notification layout: six LinearLayout
 * buttons and three ImageViews beneath a LinearLayout root. Either inflate overload builds the
 * tree and passes its root to bind. bind looks up each child by id in a fixed order and only then
 * calls the private constructor. Any missing view aborts binding with a NullPointerException
 * naming that view, so a returned instance has no null fields.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnApp;

  @NonNull
  public final LinearLayout btnFlash;

  @NonNull
  public final LinearLayout btnInterprete;

  @NonNull
  public final LinearLayout btnNews;

  @NonNull
  public final LinearLayout btnSearch;

  @NonNull
  public final LinearLayout btnTrans;

  @NonNull
  public final ImageView ivApp;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivNotiTrans;

  private ViewNotificationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnApp,
      @NonNull LinearLayout btnFlash, @NonNull LinearLayout btnInterprete,
      @NonNull LinearLayout btnNews, @NonNull LinearLayout btnSearch,
      @NonNull LinearLayout btnTrans, @NonNull ImageView ivApp, @NonNull ImageView ivFlash,
      @NonNull ImageView ivNotiTrans) {
    this.rootView = rootView;
    this.btnApp = btnApp;
    this.btnFlash = btnFlash;
    this.btnInterprete = btnInterprete;
    this.btnNews = btnNews;
    this.btnSearch = btnSearch;
    this.btnTrans = btnTrans;
    this.ivApp = ivApp;
    this.ivFlash = ivFlash;
    this.ivNotiTrans = ivNotiTrans;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. The view is added by
    // hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below and stop at the first null, so if both btn_news and iv_app
    // are missing, only btn_news is reported.
    missingId: {
      id = R.id.btn_app;
      // findChildViewById searches the views under rootView and returns null rather than throwing
      // when the id is absent.
      LinearLayout btnApp = ViewBindings.findChildViewById(rootView, id);
      if (btnApp == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      LinearLayout btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_interprete;
      LinearLayout btnInterprete = ViewBindings.findChildViewById(rootView, id);
      if (btnInterprete == null) {
        break missingId;
      }

      id = R.id.btn_news;
      LinearLayout btnNews = ViewBindings.findChildViewById(rootView, id);
      if (btnNews == null) {
        break missingId;
      }

      id = R.id.btn_search;
      LinearLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_trans;
      LinearLayout btnTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnTrans == null) {
        break missingId;
      }

      id = R.id.iv_app;
      ImageView ivApp = ViewBindings.findChildViewById(rootView, id);
      if (ivApp == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_noti_trans;
      ImageView ivNotiTrans = ViewBindings.findChildViewById(rootView, id);
      if (ivNotiTrans == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. The cast throws ClassCastException otherwise, after all
      // child lookups have already passed.
      return new ViewNotificationBinding((LinearLayout) rootView, btnApp, btnFlash, btnInterprete,
          btnNews, btnSearch, btnTrans, ivApp, ivFlash, ivNotiTrans);
    }
    // Reached only by a break, with id set to the missing view; for example, R.id.iv_flash becomes
    // a name ending in id/iv_flash in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
