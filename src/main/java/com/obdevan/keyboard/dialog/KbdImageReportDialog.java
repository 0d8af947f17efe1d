/*
 * Extends the image report dialog so that a submitted report goes to FineAppImageSearchClient
 * under the "photoTheme" category, always for the image uri the dialog was constructed with. The
 * outcome is shown as a long toast, with its text looked up by key through a ResourceLoader
 * created in the constructor. A successful send closes the dialog. A failure reported by the
 * server leaves it open. An exception thrown while starting the send closes it without showing a
 * toast.
 */
package com.obdevan.keyboard.dialog;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obdevan.keyboard.keyboard.gif.FineAppImageSearchClient;
import com.obdevan.keyboard.util.ResourceLoader;
import com.jalvano.feature.dialog.ImageReportDialog;

public class KbdImageReportDialog extends ImageReportDialog {

    public String imageUri;
    public ResourceLoader resourceLoader;

    public KbdImageReportDialog(@NonNull Context context, String mSrcImageFromUri) {
        super(context, mSrcImageFromUri);
        // Kept separately from the superclass so sendImageReport can report this uri no matter
        // which uri it is passed.
        imageUri = mSrcImageFromUri;
        resourceLoader = ResourceLoader.createInstance(context);
    }

    public final void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendImageReport(String imageUri, String email, String type, String content) {
        try {
            // Reports the image this dialog was opened with, not the passed uri
            FineAppImageSearchClient.getInstance(getContext()).sendImageReport(this.imageUri, "photoTheme", email, type, content, new FineAppImageSearchClient.SimpleServerListener() {

                @Override
                public void onSendToServerDone(boolean success) {
                    // The success flag comes from the client's listener. Only a true value
                    // dismisses the dialog, so a false value leaves it open with just the failure
                    // toast.
                    if (success) {
                        showToast(resourceLoader.getString("libkbd_toast_send_report_success"));
                        dismiss();
                    } else {
                        showToast(resourceLoader.getString("libkbd_toast_send_report_fail"));
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions raised synchronously, for example by getInstance or the send call.
            // These are printed and the dialog is closed with no toast. Failures delivered later
            // through the listener do not pass through here.
            e.printStackTrace();
            dismiss();
        }
    }

}
