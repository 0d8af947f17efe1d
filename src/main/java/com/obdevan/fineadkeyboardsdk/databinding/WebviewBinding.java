/*
 * Binds a web-view screen under a LinearLayout root: a back icon, its frame container, a title, a
 * WebView and a toolbar container. inflate creates the tree and hands it to bind. bind looks up
 * the five IDs in order and stops at the first missing one with a NullPointerException naming it.
 * The binding only holds references; it neither loads pages nor attaches listeners.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivWebviewBack;

  @NonNull
  public final TextView tvWebviewTitle;

  @NonNull
  public final WebView webview;

  @NonNull
  public final FrameLayout webviewBackContainer;

  @NonNull
  public final LinearLayoutCompat webviewToolbarContainer;

  public WebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWebviewBack,
      @NonNull TextView tvWebviewTitle, @NonNull WebView webview,
      @NonNull FrameLayout webviewBackContainer,
      @NonNull LinearLayoutCompat webviewToolbarContainer) {
    this.rootView = rootView;
    this.ivWebviewBack = ivWebviewBack;
    this.tvWebviewTitle = tvWebviewTitle;
    this.webview = webview;
    this.webviewBackContainer = webviewBackContainer;
    this.webviewToolbarContainer = webviewToolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent without
    // being added yet. The explicit addView below then needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(FineAdLayouts.libkbd_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = ViewIds.ivWebviewBack;
      ImageView ivWebviewBack = ViewBindings.findChildViewById(rootView, id);
      if (ivWebviewBack == null) {
        break missingId;
      }
      id = ViewIds.tvWebviewTitle;
      TextView tvWebviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebviewTitle == null) {
        break missingId;
      }
      id = ViewIds.webview;
      // The lookup's generic result is cast on assignment, so a view with this ID that is not a
      // WebView throws ClassCastException rather than the missing-ID exception.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }
      id = ViewIds.webviewBackContainer;
      FrameLayout webviewBackContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewBackContainer == null) {
        break missingId;
      }
      id = ViewIds.webviewToolbarContainer;
      LinearLayoutCompat webviewToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewToolbarContainer == null) {
        break missingId;
      }
      // The root must be a LinearLayout. Since this cast comes after all lookups, a wrong root
      // type surfaces as ClassCastException only when every child was found.
      return new WebviewBinding((LinearLayout) rootView, ivWebviewBack, tvWebviewTitle, webview,
          webviewBackContainer, webviewToolbarContainer);
    }
    // Only reached via a break. For example, if the title is found but the WebView is not, the
    // message names the webview ID's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
