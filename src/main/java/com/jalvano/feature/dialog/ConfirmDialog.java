/*
 * A delete confirmation dialog with a cancel button on the left and a remove button on the right.
 * onCreate inflates the layout, binds the views and picks the message from the removal mode given
 * to the constructor. For themes, candiCount must therefore be set before the dialog is first
 * shown. Both buttons notify the optional ButtonListener and then dismiss the dialog.
 */
package com.jalvano.feature.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvano.feature.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfirmDialog extends Dialog {
    /**
     * Read by updateMessage, which onCreate calls once, so changing it after creation does not
     * alter the shown text.
     */
    public int candiCount = 0;
    public Context context;
    public TextView textView;
    public ImageView imageView;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * One of the RemoveMode values.
     */
    public int removeMode;
    public ButtonListener buttonListener;

    public ConfirmDialog(@NonNull Context context, int mode, ButtonListener buttonListener) {
        super(context, R.style.DialogFullScreenTheme);
        this.context = context;
        this.removeMode = mode;
        this.buttonListener = buttonListener;
    }

    public final void bindViews() {
        textView = findViewById(R.id.tv_confirm);
        imageView = findViewById(R.id.iv_confirm);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
    }

    public final void setClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onRemove();
                }

                dismiss();
            }
        });
    }

    public final void updateMessage() {
        // REPLY, CUSTOM and any other value leave the message as the layout defines it.
        switch (removeMode) {
            case RemoveMode.SEARCH:
                textView.setText(getContext().getString(R.string.libthm_confirm_delete_all_recent_search_key));
                break;
            case RemoveMode.REPLY:
                break;
            case RemoveMode.THEME:
                // Fills the string's placeholder with the count, e.g. a candiCount of 3 gives the
                // message for three themes.
                String title = getContext().getResources().getString(R.string.libthm_confirm_delete_n_theme, candiCount);
                textView.setText(title);
        }
    }

    /**
     * getWindow can return null, in which case the background is left unchanged.
     */
    public final void makeBackgroundTransparent() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        // Order matters: views exist only after setContentView, and updateMessage and
        // setClickListeners use the fields bindViews fills, so reordering these calls leaves null
        // views.
        makeBackgroundTransparent();
        super.onCreate(savedInstaceState);
        setContentView(R.layout.libthm_dialog_confirm);
        bindViews();
        updateMessage();
        setClickListeners();
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setCandiCount(int candiCount) {
        this.candiCount = candiCount;
    }

    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint({"UniqueConstants"})
    public @interface RemoveMode {
        int SEARCH = 0;
        int REPLY = 1;
        int THEME = 2;
        int CUSTOM = 3;
    }

    public interface ButtonListener {
        public void onCancel();

        public void onRemove();
    }
}
