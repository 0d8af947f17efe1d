/*
 * Binds the activity_wide_ad layout's views to typed final fields: the banner card, two ad views,
 * the close icon, the Lottie animation and the linear container. Both inflate overloads build the
 * layout and pass its root to bind. bind looks up the six child ids in a fixed order and throws on
 * the first one it cannot find. The root must be a FrameLayout because bind casts it, and the
 * references do not change once the object is built.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.FineRemoveADView;
import com.alvolor.talkingtranslator.R;

public final class ActivityWideAdBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it typed as FrameLayout rather than
     * plain View.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView cvAdviewWideBanner;

    @NonNull
    public final FineADView fineAdviewWideBanner;

    @NonNull
    public final FineRemoveADView fineRemoveAd;

    @NonNull
    public final ImageView ivAdWideClose;

    @NonNull
    public final LottieAnimationView lavAdWide;

    @NonNull
    public final LinearLayout llAdWideContainer;

    /**
     * Private, so instances come only from bind, and only after every view lookup returned
     * non-null.
     */
    private ActivityWideAdBinding(@NonNull FrameLayout rootView, @NonNull CardView cvAdviewWideBanner,
            @NonNull FineADView fineAdviewWideBanner, @NonNull FineRemoveADView fineRemoveAd,
            @NonNull ImageView ivAdWideClose, @NonNull LottieAnimationView lavAdWide,
            @NonNull LinearLayout llAdWideContainer) {
        this.rootView = rootView;
        this.cvAdviewWideBanner = cvAdviewWideBanner;
        this.fineAdviewWideBanner = fineAdviewWideBanner;
        this.fineRemoveAd = fineRemoveAd;
        this.ivAdWideClose = ivAdWideClose;
        this.lavAdWide = lavAdWide;
        this.llAdWideContainer = llAdWideContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWideAdBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false leaves the inflated root detached, so the caller
        // must add getRoot() to the screen itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWideAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false returns the layout's own root, which bind needs; passing true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.activity_wide_ad, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWideAdBinding bind(@NonNull View rootView) {
        // On leaving the block, id holds the first view id that was not found.
        int id;
        // Each failed lookup breaks out with id set to that view's id, so the single throw after
        // the block covers all six checks and runs only on failure.
        missingId: {
            id = R.id.cv_adview_wide_banner;
            // Example: if the card is absent, id stays R.id.cv_adview_wide_banner and the five
            // later lookups are skipped.
            CardView cvAdviewWideBanner = ViewBindings.findChildViewById(rootView, id);
            if (cvAdviewWideBanner == null) {
                break missingId;
            }

            id = R.id.fine_adview_wide_banner;
            FineADView fineAdviewWideBanner = ViewBindings.findChildViewById(rootView, id);
            if (fineAdviewWideBanner == null) {
                break missingId;
            }

            id = R.id.fine_remove_ad;
            FineRemoveADView fineRemoveAd = ViewBindings.findChildViewById(rootView, id);
            if (fineRemoveAd == null) {
                break missingId;
            }

            id = R.id.iv_ad_wide_close;
            ImageView ivAdWideClose = ViewBindings.findChildViewById(rootView, id);
            if (ivAdWideClose == null) {
                break missingId;
            }

            id = R.id.lav_ad_wide;
            LottieAnimationView lavAdWide = ViewBindings.findChildViewById(rootView, id);
            if (lavAdWide == null) {
                break missingId;
            }

            id = R.id.ll_ad_wide_container;
            LinearLayout llAdWideContainer = ViewBindings.findChildViewById(rootView, id);
            if (llAdWideContainer == null) {
                break missingId;
            }

            // Throws ClassCastException if the passed root is not a FrameLayout.
            return new ActivityWideAdBinding((FrameLayout) rootView, cvAdviewWideBanner, fineAdviewWideBanner,
                    fineRemoveAd, ivAdWideClose, lavAdWide, llAdWideContainer);
        }
        // getResourceName turns the numeric id into its readable package:type/name form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
