/*
 * Binds the views of the finecommon_layout_activity_notice_web layout, a FrameLayout root that
 * holds the notice WebView. inflate inflates the layout and passes its root to bind. bind finds
 * the WebView by id and throws, naming that id, if it is absent.
 */
package com.lantatix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.common.R;

/**
 * Binds finecommon_layout_activity_notice_web: a FrameLayout root with the views noticeWebView.
 */
public final class FinecommonLayoutActivityNoticeWebBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final WebView noticeWebView;

    public FinecommonLayoutActivityNoticeWebBinding(@NonNull FrameLayout rootView, @NonNull WebView noticeWebView) {
        this.rootView = rootView;
        this.noticeWebView = noticeWebView;
    }

    @NonNull
    public static FinecommonLayoutActivityNoticeWebBinding bind(@NonNull View view) {
        // Records the id being looked up, so the exception can name it.
        int id = 0;
        missingId:
        {
            id = R.id.noticeWebView;
            WebView noticeWebView = ViewBindings.findChildViewById(view, id);
            if (noticeWebView == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or the cast throws.
            return new FinecommonLayoutActivityNoticeWebBinding((FrameLayout) view, noticeWebView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FinecommonLayoutActivityNoticeWebBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FinecommonLayoutActivityNoticeWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent only to get layout params, then attached separately, so bind
        // gets the layout's own root. Passing attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.finecommon_layout_activity_notice_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
