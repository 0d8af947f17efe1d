/*
 * Binds the two views of the dialog_request_audio_permission layout, an icon and a text view, to
 * typed fields beneath a FrameLayout root. Callers inflate the layout through inflate or wrap an
 * existing tree with bind. Either way, bind checks both views and throws, naming the first one
 * missing, before any binding exists.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class DialogRequestAudioPermissionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView permissionIcon;

    @NonNull
    public final TextView tvPermissionOk;

    /**
     * Only bind calls this, and only after both views have been found.
     */
    private DialogRequestAudioPermissionBinding(@NonNull FrameLayout rootView, @NonNull ImageView permissionIcon,
            @NonNull TextView tvPermissionOk) {
        this.rootView = rootView;
        this.permissionIcon = permissionIcon;
        this.tvPermissionOk = tvPermissionOk;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRequestAudioPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRequestAudioPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for the root's layout params only; attaching happens separately
        // through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_request_audio_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRequestAudioPermissionBinding bind(@NonNull View rootView) {
        // Tracks the id of each required view so a missing one can be named in the error.
        int id;
        // If permissionIcon is found but tv_permission_ok is not, the break leaves id at
        // tv_permission_ok and the thrown message names that view.
        missingId: {
            id = R.id.permissionIcon;
            ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
            if (permissionIcon == null) {
                break missingId;
            }

            id = R.id.tv_permission_ok;
            TextView tvPermissionOk = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionOk == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout; any other type throws
            // ClassCastException here, after both lookups have succeeded.
            return new DialogRequestAudioPermissionBinding((FrameLayout) rootView, permissionIcon, tvPermissionOk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
