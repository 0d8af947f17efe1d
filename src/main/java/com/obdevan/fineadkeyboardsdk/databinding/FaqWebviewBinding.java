/*
 * Gives typed access to a layout whose root is a LinearLayout holding one WebView: the inflate
 * methods build the view tree, and bind looks the WebView up by id and wraps both views, failing
 * if it is absent.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

public final class FaqWebviewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final WebView webview;

    public FaqWebviewBinding(@NonNull LinearLayout linearLayout, @NonNull WebView webView) {
        this.rootView = linearLayout;
        this.webview = webView;
    }

    @NonNull
    public static FaqWebviewBinding bind(@NonNull View view) {
        int id = ViewIds.webview;
        WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
        if (webView != null) {
            return new FaqWebviewBinding((LinearLayout) view, webView);
        }
        // When the WebView is not found, the message names its id through getResourceName, so a
        // layout mismatch is reported by name rather than number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FaqWebviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FaqWebviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can use it for the root's
        // layout parameters without attaching; attaching happens below, and a true flag with a
        // null parent fails at addView.
        View inflate = layoutInflater.inflate(FineAdLayouts.libkbd_activity_faq_webview, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
