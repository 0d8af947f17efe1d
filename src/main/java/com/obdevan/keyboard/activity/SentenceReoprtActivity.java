/*
 * Shows a dialog-style form for reporting a sentence: a reason chosen from a list, an email
 * address and a free-text detail. onCreate finds the views first, then fills the reason list and
 * attaches the listeners, since both later steps use the fields set in initView. Submitting
 * validates the form, builds a SentenceReportData with the sentence id from the launching intent,
 * and sends it through SentenceClient. On success it reloads SentenceStatus, shows a toast and
 * closes. On failure it only shows a toast, so the user can try again.
 */
package com.obdevan.keyboard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.adapter.SentenceReportReasonAdapter;
import com.obdevan.keyboard.keyboard.data.SentenceReportData;
import com.obdevan.keyboard.keyboard.sentence.SentenceStatus;
import com.obdevan.keyboard.keyboard.sentence.net.SentenceClient;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.jalvano.feature.util.CommonUtil;

public class SentenceReoprtActivity extends BaseDialogActivity {
    /**
     * Extra key for the id of the sentence being reported, written by startActivity.
     */
    private static final String EXTRA_SENTENCE_ID = "EXTRA_SENTENCE_ID";

    private RecyclerView rv_sentence_report_reason;
    private ImageView iv_sentence_report_close;
    private EditText et_sentence_report_email, et_sentence_report_detail;
    private TextView tv_sentence_report_cancel, tv_sentence_report_submit;

    /**
     * Holds the reason list; reportSentence reads the selected reason from it.
     */
    private SentenceReportReasonAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NR.layout.get("libkbd_view_sentence_report"));
        initView();
        setReasonList();
        setViewListener();
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        rv_sentence_report_reason = (RecyclerView) findViewById(NR.id.get("rv_sentence_report_reason"));

        iv_sentence_report_close = (ImageView) findViewById(NR.id.get("iv_sentence_report_close"));

        et_sentence_report_email = (EditText) findViewById(NR.id.get("et_sentence_report_email"));
        et_sentence_report_detail = (EditText) findViewById(NR.id.get("et_sentence_report_detail"));

        tv_sentence_report_cancel = (TextView) findViewById(NR.id.get("tv_sentence_report_cancel"));
        tv_sentence_report_submit = (TextView) findViewById(NR.id.get("tv_sentence_report_submit"));
    }

    /**
     * Checks run in order: first any empty field, then the email format, and only then sends.
     * Email and detail are trimmed, so input made only of spaces counts as empty.
     */
    private void reportSentence() {
        String userEmail = et_sentence_report_email.getText().toString().trim();
        String userDetail = et_sentence_report_detail.getText().toString().trim();
        String userReason = mAdapter.getSelectedReason();

        if (TextUtils.isEmpty(userEmail) || TextUtils.isEmpty(userDetail) || TextUtils.isEmpty(userReason)) {
            ToastHelper.showCenterToast(SentenceReoprtActivity.this, NR.getString("libthm_toast_fill_form"));
        } else if (!CommonUtil.isValidEmailAddress(userEmail)) {
            ToastHelper.showCenterToast(SentenceReoprtActivity.this, NR.getString("libthm_toast_check_email"));
        } else {
            SentenceReportData data = new SentenceReportData();
            // Becomes -1 when the intent carries no sentence id.
            data.sentenceId = getIntent().getLongExtra(EXTRA_SENTENCE_ID, -1);
            data.emailAddress = userEmail;
            data.reason = userReason;
            data.reasonDetail = userDetail;

            SentenceClient.getInstance(SentenceReoprtActivity.this).reportSentence(data, new SentenceClient.SentenceListener() {
                @Override
                public void onSuccess() {
                    // Reloads sentence data after a successful report, with no callback.
                    SentenceStatus.getInstance(SentenceReoprtActivity.this).loadInitialData(null);
                    showToast(NR.getString("libkbd_toast_send_report_success"));
                    // The form closes only on success; after a failure it stays open with the
                    // input kept.
                    finish();
                }

                @Override
                public void onFailure() {
                    showToast(NR.getString("libkbd_toast_send_report_fail"));
                }
            });
        }

    }

    private void setReasonList() {
        // The adapter is created here, so mAdapter must be set before the submit button can call
        // reportSentence.
        mAdapter = new SentenceReportReasonAdapter(this);
        rv_sentence_report_reason.setLayoutManager(new LinearLayoutManager(this));
        rv_sentence_report_reason.setAdapter(mAdapter);
    }

    private void setViewListener() {
        iv_sentence_report_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_sentence_report_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_sentence_report_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSentence();
            }
        });
    }

    /**
     * Posts to the main looper so the toast can be shown from whatever thread calls this.
     */
    private void showToast(final String errorMsg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SentenceReoprtActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * NEW_TASK lets a non-activity context start this screen. Together with NEW_TASK, CLEAR_TASK
     * clears the target task before the report screen opens.
     */
    public static void startActivity(Context context, long sentenceId) {
        Intent i = new Intent(context, SentenceReoprtActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra(EXTRA_SENTENCE_ID, sentenceId);
        context.startActivity(i);
    }
}
