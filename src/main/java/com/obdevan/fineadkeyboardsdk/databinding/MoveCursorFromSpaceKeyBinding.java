/*
 * Binds a layout of cursor movement and text selection controls driven from the space key: an icon
 * plus text labels for moving, repeated moves and selections in either direction, select all and
 * select. inflate creates the layout and delegates to bind, which checks each required child in a
 * fixed order and throws on the first one that is missing. The root must be a LinearLayout because
 * bind casts it twice: once as root and once as moveCursorFromSpaceKeyParent.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;

/**
 * 스페이스바로 커서을 이동시키는 레이아웃
 */
public final class MoveCursorFromSpaceKeyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * 커서 아이콘
     */
    @NonNull
    public final ImageView ivCursorIconMoveCursorFromSpaceKey;

    /**
     * Refers to the same view as root. bind fills it by casting rootView rather than by an id
     * lookup, so it can never be reported missing.
     */
    @NonNull
    public final LinearLayout moveCursorFromSpaceKeyParent;

    /**
     * 커서 이동
     */
    @NonNull
    public final TextView tvMoveCursorFromSpaceKey;

    /**
     * 스페이스바 < (왼쪽방향) 반복 텍스트
     */
    @NonNull
    public final TextView tvRepeatMoveLeftCursorFromSpaceKey;

    /**
     * 스페이스바 > (오른쪽방향) 반복 텍스트
     */
    @NonNull
    public final TextView tvRepeatMoveRightCursorFromSpaceKey;

    /**
     * 스페이스바 좌 (왼쪽방향) 텍스트 선택(반복)
     */
    @NonNull
    public final TextView tvRepeatSelectLeftCursorFromSpaceKey;

    /**
     * 스페이스바 우 (오른쪽방향) 텍스트 선택(반복)
     */
    @NonNull
    public final TextView tvRepeatSelectRightCursorFromSpaceKey;

    /**
     * 스페이스바 전체 텍스트 선택
     */
    @NonNull
    public final TextView tvSelectionAllFromSpaceKey;

    /**
     * 선택
     */
    @NonNull
    public final TextView tvSelectionFromSpaceKey;

    /**
     * Keeps the references in the order bind passes them. Both LinearLayout arguments are expected
     * to be the same root view.
     */
    public MoveCursorFromSpaceKeyBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageView ivCursorIconMoveCursorFromSpaceKey,
                                         @NonNull LinearLayout moveCursorFromSpaceKeyParent,
                                         @NonNull TextView tvMoveCursorFromSpaceKey,
                                         @NonNull TextView tvRepeatMoveLeftCursorFromSpaceKey,
                                         @NonNull TextView tvRepeatMoveRightCursorFromSpaceKey,
                                         @NonNull TextView tvRepeatSelectLeftCursorFromSpaceKey,
                                         @NonNull TextView tvRepeatSelectRightCursorFromSpaceKey,
                                         @NonNull TextView tvSelectionAllFromSpaceKey,
                                         @NonNull TextView tvSelectionFromSpaceKey) {
        this.root = rootView;
        this.ivCursorIconMoveCursorFromSpaceKey = ivCursorIconMoveCursorFromSpaceKey;
        this.moveCursorFromSpaceKeyParent = moveCursorFromSpaceKeyParent;
        this.tvMoveCursorFromSpaceKey = tvMoveCursorFromSpaceKey;
        this.tvRepeatMoveLeftCursorFromSpaceKey = tvRepeatMoveLeftCursorFromSpaceKey;
        this.tvRepeatMoveRightCursorFromSpaceKey = tvRepeatMoveRightCursorFromSpaceKey;
        this.tvRepeatSelectLeftCursorFromSpaceKey = tvRepeatSelectLeftCursorFromSpaceKey;
        this.tvRepeatSelectRightCursorFromSpaceKey = tvRepeatSelectRightCursorFromSpaceKey;
        this.tvSelectionAllFromSpaceKey = tvSelectionAllFromSpaceKey;
        this.tvSelectionFromSpaceKey = tvSelectionFromSpaceKey;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MoveCursorFromSpaceKeyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoveCursorFromSpaceKeyBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the inflated root rather than the
        // parent, and that root is what bind needs. The parent, when given, still shapes the
        // root's layout params.
        View root = inflater.inflate(FineAdLayouts.libkbd_view_move_cursor_from_space_key, parent, false);
        // When attachToParent is true, parent must be non-null or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoveCursorFromSpaceKeyBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is a single failure exit: any null lookup breaks out with id still
        // holding the id that failed. For example, if the icon and the first two labels resolve
        // but the repeated right-move label does not, id is left at
        // ViewIds.tvRepeatMoveRightCursorFromSpaceKey and the exception names that resource.
        missingId: {
            id = ViewIds.ivCursorIconMoveCursorFromSpaceKey;
            ImageView ivCursorIconMoveCursorFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (ivCursorIconMoveCursorFromSpaceKey == null) {
                break missingId;
            }

            // Taken from the root itself with no lookup, so it adds no failure case. A root that
            // is not a LinearLayout fails here with ClassCastException, before any text view is
            // checked.
            LinearLayout moveCursorFromSpaceKeyParent = (LinearLayout) rootView;

            id = ViewIds.tvMoveCursorFromSpaceKey;
            TextView tvMoveCursorFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvMoveCursorFromSpaceKey == null) {
                break missingId;
            }

            id = ViewIds.tvRepeatMoveLeftCursorFromSpaceKey;
            TextView tvRepeatMoveLeftCursorFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatMoveLeftCursorFromSpaceKey == null) {
                break missingId;
            }

            id = ViewIds.tvRepeatMoveRightCursorFromSpaceKey;
            TextView tvRepeatMoveRightCursorFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatMoveRightCursorFromSpaceKey == null) {
                break missingId;
            }

            id = ViewIds.tvRepeatSelectLeftCursorFromSpaceKey;
            TextView tvRepeatSelectLeftCursorFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatSelectLeftCursorFromSpaceKey == null) {
                break missingId;
            }

            id = ViewIds.tvRepeatSelectRightCursorFromSpaceKey;
            TextView tvRepeatSelectRightCursorFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatSelectRightCursorFromSpaceKey == null) {
                break missingId;
            }

            id = ViewIds.tvSelectionAllFromSpaceKey;
            TextView tvSelectionAllFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectionAllFromSpaceKey == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the constructor means every required child exists.
            id = ViewIds.tvSelectionFromSpaceKey;
            TextView tvSelectionFromSpaceKey = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectionFromSpaceKey == null) {
                break missingId;
            }

            return new MoveCursorFromSpaceKeyBinding((LinearLayout) rootView,
                    ivCursorIconMoveCursorFromSpaceKey, moveCursorFromSpaceKeyParent,
                    tvMoveCursorFromSpaceKey, tvRepeatMoveLeftCursorFromSpaceKey,
                    tvRepeatMoveRightCursorFromSpaceKey, tvRepeatSelectLeftCursorFromSpaceKey,
                    tvRepeatSelectRightCursorFromSpaceKey, tvSelectionAllFromSpaceKey,
                    tvSelectionFromSpaceKey);
        }
        // Only reached through a break. getResourceName turns the numeric id into its full
        // resource name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
