/*
 * A dialog without a title, anchored to the bottom of the screen at full width on a transparent
 * background, showing listening status text, a progress bar and a stop button. It keeps the last
 * status text and a recording flag as plain fields. prepare applies the stored text again, clears
 * the flag, enables the stop button and attaches the caller's click listener to it. The show and
 * hide methods toggle the progress bar, and setStoppable enables or disables the stop button.
 */
package com.alvolor.talkingtranslator.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public class ListeningDialog extends Dialog {
    public String text = null;
    public String level = null;
    public boolean recording = false;

    public ListeningDialog(Activity activity) {
        super(activity);
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        setContentView(LayoutRes.dictation_listening);
        setOwnerActivity(activity);
        setCancelable(true);

        // Anchors the dialog window to the bottom edge and stretches it across the full width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Ignores a null button, so a layout without one does not throw.
     */
    public final void setButtonEnabled(ImageButton v, boolean enabled) {
        if (v != null) {
            v.setEnabled(enabled);
        }
    }

    public String getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public void hideProgress() {
        ProgressBar pg = (ProgressBar) findViewById(ViewIds.progress_listening);
        pg.setVisibility(View.GONE);
    }

    public boolean isRecording() {
        return recording;
    }

    public void prepare(View.OnClickListener listener) {
        // Puts any previously stored status text into the TextView again.
        if (text != null) setText(text);

        recording = false;

        ImageButton btn = (ImageButton) findViewById(ViewIds.btn_listeningStop);
        setButtonEnabled(btn, true);
        btn.setOnClickListener(listener);
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Enables or disables the stop button; if the layout has no such button, the call is ignored.
     */
    public void setStoppable(boolean sttoppable) {
        setButtonEnabled((ImageButton) findViewById(ViewIds.btn_listeningStop), sttoppable);
    }

    /**
     * Stores the text even when the TextView is missing, so a later prepare can apply it.
     */
    public void setText(String text) {
        this.text = text;

        TextView v = (TextView) findViewById(ViewIds.text_listeningStatus);
        if (v != null) v.setText(text);
    }

    public void showProgress() {
        ProgressBar pg = (ProgressBar) findViewById(ViewIds.progress_listening);
        pg.setVisibility(View.VISIBLE);
    }
}
