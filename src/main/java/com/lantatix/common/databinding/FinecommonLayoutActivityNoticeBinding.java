/*
 * Binds the views of the finecommon_layout_activity_notice layout, a FrameLayout root that holds
 * the notice RecyclerView. inflate inflates the layout and passes its root to bind. bind finds the
 * list by id and throws, naming that id, if the list is absent.
 */
package com.lantatix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.common.R;

/**
 * Binds finecommon_layout_activity_notice: a FrameLayout root with the views noticeList.
 */
public final class FinecommonLayoutActivityNoticeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final RecyclerView noticeList;

    public FinecommonLayoutActivityNoticeBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView noticeList) {
        this.rootView = rootView;
        this.noticeList = noticeList;
    }

    @NonNull
    public static FinecommonLayoutActivityNoticeBinding bind(@NonNull View view) {
        // Records the id being looked up, so the exception can name it.
        int id = 0;
        missingId:
        {
            id = R.id.noticeList;
            RecyclerView noticeList = ViewBindings.findChildViewById(view, id);
            if (noticeList == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or the cast throws.
            return new FinecommonLayoutActivityNoticeBinding((FrameLayout) view, noticeList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FinecommonLayoutActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FinecommonLayoutActivityNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent only to get layout params, then attached separately, so bind
        // gets the layout's own root. Passing attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.finecommon_layout_activity_notice, parent, false);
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
