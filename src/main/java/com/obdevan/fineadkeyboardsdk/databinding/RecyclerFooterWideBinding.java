/*
 * Binds a footer layout for a wide banner ad shown under a list: a FrameLayout root holding an ad
 * container frame, an ad tag label and a card view. inflate builds the layout and hands the root
 * to bind. bind resolves the three children by id and throws a NullPointerException naming the
 * first one missing, so a returned binding never holds null views.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

/**
 * 리사이클러 푸터용 와이드 광고 레이아웃
 */
public final class RecyclerFooterWideBinding implements ViewBinding {
    /**
     * This is the same view that getRoot returns. bind casts the inflated root to FrameLayout, so
     * the layout's top element must be a FrameLayout.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * 광고 컨테이너
     */
    @NonNull
    public final FrameLayout flWideBannerAdContainer;

    /**
     * 광고 태그 텍스트
     */
    @NonNull
    public final TextView tvWideBannerAdTag;

    /**
     * 와이드 광고 뷰
     */
    @NonNull
    public final CardView wideADContainer;

    public RecyclerFooterWideBinding(@NonNull FrameLayout rootView,
                                     @NonNull FrameLayout flWideBannerAdContainer,
                                     @NonNull TextView tvWideBannerAdTag,
                                     @NonNull CardView wideADContainer) {
        this.root = rootView;
        this.flWideBannerAdContainer = flWideBannerAdContainer;
        this.tvWideBannerAdTag = tvWideBannerAdTag;
        this.wideADContainer = wideADContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerFooterWideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerFooterWideBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the footer root itself rather than the parent, which
        // is the view bind expects. The parent is then added to by hand only when asked, and it
        // must be non-null in that case.
        View root = inflater.inflate(FineAdLayouts.libkbd_view_recycler_footer_wide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerFooterWideBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so a break leaves it naming the failed child. For
        // example, if the ad container frame and tag resolve but the card view does not, the
        // exception message names wideADContainer.
        missingId: {
            id = ViewIds.fl_wide_banner_ad_container;
            FrameLayout flWideBannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (flWideBannerAdContainer == null) {
                break missingId;
            }

            id = ViewIds.tv_wide_banner_ad_tag;
            TextView tvWideBannerAdTag = ViewBindings.findChildViewById(rootView, id);
            if (tvWideBannerAdTag == null) {
                break missingId;
            }

            id = ViewIds.wideADContainer;
            CardView wideADContainer = ViewBindings.findChildViewById(rootView, id);
            if (wideADContainer == null) {
                break missingId;
            }

            return new RecyclerFooterWideBinding((FrameLayout) rootView, flWideBannerAdContainer,
                    tvWideBannerAdTag, wideADContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
