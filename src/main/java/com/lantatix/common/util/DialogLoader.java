/*
 * Holds a single prebuilt AlertDialog and shows it. The nested Builder gathers a message and up to
 * two button texts with their listeners. build() turns them into the dialog and hooks up the
 * buttons, and show() displays it and returns it so the caller can dismiss it later. Call build()
 * once, after all the setters.
 */
package com.lantatix.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Builds the SDKs' plain confirm dialogs: a message with a negative and a positive button, each running
 * its click listener (which decides whether to dismiss).
 */
public class DialogLoader {
    private final AlertDialog dialog;

    private DialogLoader(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the dialog and gives it (to dismiss it later). */
    public AlertDialog show() {
        dialog.show();
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private String contents;
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentsText(String contents) {
            this.contents = contents;
            return this;
        }

        public Builder setNegativeBtn(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveBtn(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Each button is added with a null listener only so that the dialog creates it. The real
         * click handler is attached in the show listener, because AlertDialog's buttons only exist
         * once the dialog is shown. A handler set this way replaces the default one, which would
         * dismiss the dialog on every click.
         */
        public DialogLoader build() {
            AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(contents);
            // A null text means that button is left out entirely, and any listener given with it
            // is ignored.
            if (negativeText != null) b.setNegativeButton(negativeText, null);
            if (positiveText != null) b.setPositiveButton(positiveText, null);
            final AlertDialog dialog = b.create();
            dialog.setOnShowListener(d -> {
                if (negativeText != null) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                        // The caller's listener receives the button view and must dismiss the
                        // dialog itself. Only when no listener was given does a click close the
                        // dialog.
                        if (negativeListener != null) negativeListener.onClick(v);
                        else dialog.dismiss();
                    });
                }
                if (positiveText != null) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                        if (positiveListener != null) positiveListener.onClick(v);
                        else dialog.dismiss();
                    });
                }
            });
            return new DialogLoader(dialog);
        }
    }
}
