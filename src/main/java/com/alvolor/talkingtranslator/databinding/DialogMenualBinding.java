/*
 * Collects the views of the dialog_menual layout into typed final fields. A binding comes either
 * from inflating the layout and binding it, or from binding a view tree that already exists. bind
 * looks up the required children in a fixed order, stops at the first one missing and throws with
 * that view's resource name, so a binding never holds a null view. The root must be a
 * RelativeLayout and is exposed both through getRoot and as rlParent.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class DialogMenualBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivOrgRecog;

    @NonNull
    public final ImageView ivTranCopy;

    @NonNull
    public final ImageView ivTranRecog;

    @NonNull
    public final RelativeLayout rlGuideline;

    @NonNull
    public final RelativeLayout rlOrgParent;

    @NonNull
    public final RelativeLayout rlOrgRecog;

    /**
     * Set from the root view itself in bind, not from a child lookup.
     */
    @NonNull
    public final RelativeLayout rlParent;

    @NonNull
    public final RelativeLayout rlTranParent;

    @NonNull
    public final RelativeLayout rlTranRecog;

    /**
     * Called only from bind, once every lookup has succeeded.
     */
    private DialogMenualBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivOrgRecog,
            @NonNull ImageView ivTranCopy, @NonNull ImageView ivTranRecog, @NonNull RelativeLayout rlGuideline,
            @NonNull RelativeLayout rlOrgParent, @NonNull RelativeLayout rlOrgRecog, @NonNull RelativeLayout rlParent,
            @NonNull RelativeLayout rlTranParent, @NonNull RelativeLayout rlTranRecog) {
        this.rootView = rootView;
        this.ivOrgRecog = ivOrgRecog;
        this.ivTranCopy = ivTranCopy;
        this.ivTranRecog = ivTranRecog;
        this.rlGuideline = rlGuideline;
        this.rlOrgParent = rlOrgParent;
        this.rlOrgRecog = rlOrgRecog;
        this.rlParent = rlParent;
        this.rlTranParent = rlTranParent;
        this.rlTranRecog = rlTranRecog;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMenualBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent without attaching; the returned root has no container
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMenualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params for the root only; the view is attached afterwards by
        // addView, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_menual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMenualBinding bind(@NonNull View rootView) {
        // Tracks the id of each required view so a missing one can be named in the error.
        int id;
        // A break jumps past the return to the throw with id still holding the failed lookup. If
        // rl_guideline is the first absent view, the three image views are found, the break
        // follows its lookup, and the message names rl_guideline.
        missingId: {
            id = R.id.iv_org_recog;
            ImageView ivOrgRecog = ViewBindings.findChildViewById(rootView, id);
            if (ivOrgRecog == null) {
                break missingId;
            }

            id = R.id.iv_tran_copy;
            ImageView ivTranCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivTranCopy == null) {
                break missingId;
            }

            id = R.id.iv_tran_recog;
            ImageView ivTranRecog = ViewBindings.findChildViewById(rootView, id);
            if (ivTranRecog == null) {
                break missingId;
            }

            id = R.id.rl_guideline;
            RelativeLayout rlGuideline = ViewBindings.findChildViewById(rootView, id);
            if (rlGuideline == null) {
                break missingId;
            }

            id = R.id.rl_org_parent;
            RelativeLayout rlOrgParent = ViewBindings.findChildViewById(rootView, id);
            if (rlOrgParent == null) {
                break missingId;
            }

            id = R.id.rl_org_recog;
            RelativeLayout rlOrgRecog = ViewBindings.findChildViewById(rootView, id);
            if (rlOrgRecog == null) {
                break missingId;
            }

            // The root stands in for this view, so it is cast rather than searched for; a root of
            // another type throws ClassCastException here.
            RelativeLayout rlParent = (RelativeLayout) rootView;

            id = R.id.rl_tran_parent;
            RelativeLayout rlTranParent = ViewBindings.findChildViewById(rootView, id);
            if (rlTranParent == null) {
                break missingId;
            }

            id = R.id.rl_tran_recog;
            RelativeLayout rlTranRecog = ViewBindings.findChildViewById(rootView, id);
            if (rlTranRecog == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Six of them share the type
            // RelativeLayout, so a swap among them would still compile but bind the wrong views.
            return new DialogMenualBinding((RelativeLayout) rootView, ivOrgRecog, ivTranCopy, ivTranRecog, rlGuideline,
                    rlOrgParent, rlOrgRecog, rlParent, rlTranParent, rlTranRecog);
        }
        // Builds the full resource name of the missing id for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
