/*
 * Builds a report form in code inside onCreate: a title, four reason radio buttons, a note field,
 * an e-mail field and a send button. Pressing send validates the e-mail, maps the checked button
 * to a reason string and calls sendImageReport with the image URI given at construction.
 */
package com.jalvano.feature.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvano.feature.R;
import com.jalvano.feature.util.CommonUtil;

/**
 * Lets the user report a searched image (why, with an optional note and a reply address); a subclass
 * sends the report in sendImageReport. The reply address must be a valid e-mail address.
 */
public class ImageReportDialog extends Dialog {
    /**
     * Order matches the labels array in onCreate; button id i + 1 maps to index i.
     */
    public static final String[] REPORT_TYPES = {"adult", "violence", "copyright", "etc"};

    private final String imageUri;
    private EditText emailView;
    private EditText contentView;
    private RadioGroup typeGroup;

    public ImageReportDialog(@NonNull Context context, String imageUri) {
        super(context);
        this.imageUri = imageUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(R.string.libthm_report_title);
        root.addView(title);

        typeGroup = new RadioGroup(context);
        int[] labels = {R.string.libthm_report_type_adult, R.string.libthm_report_type_violence,
                R.string.libthm_report_type_copyright, R.string.libthm_report_type_etc};
        for (int i = 0; i < labels.length; i++) {
            RadioButton rb = new RadioButton(context);
            // Ids start at 1 so they never equal -1, which getCheckedRadioButtonId returns when
            // nothing is checked.
            rb.setId(i + 1);
            rb.setText(labels[i]);
            typeGroup.addView(rb);
        }
        // Preselects id 1, the first reason (adult).
        typeGroup.check(1);
        root.addView(typeGroup);

        contentView = new EditText(context);
        contentView.setHint(R.string.libthm_report_content_hint);
        root.addView(contentView);

        emailView = new EditText(context);
        emailView.setHint(R.string.libthm_report_email_hint);
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailView);

        Button send = new Button(context);
        send.setText(R.string.libthm_report_send);
        send.setOnClickListener(v -> onSendClick());
        root.addView(send);
        setContentView(root);
    }

    /**
     * Reads the views created in onCreate, so it works only after onCreate has run; the send
     * button that calls it exists only from then on.
     */
    private void onSendClick() {
        String email = emailView.getText().toString().trim();
        if (!CommonUtil.isValidEmailAddress(email)) {
            emailView.setError(getContext().getString(R.string.libthm_report_email_invalid));
            return;
        }
        int checked = typeGroup.getCheckedRadioButtonId();
        String type = checked >= 1 && checked <= REPORT_TYPES.length ? REPORT_TYPES[checked - 1] : REPORT_TYPES[REPORT_TYPES.length - 1];
        sendImageReport(imageUri, email, type, contentView.getText().toString());
    }

    /** Sends the report; the base only closes the dialog. */
    public void sendImageReport(String imageUri, String email, String type, String content) {
        // An override that does not call this base method leaves the dialog open.
        dismiss();
    }
}
