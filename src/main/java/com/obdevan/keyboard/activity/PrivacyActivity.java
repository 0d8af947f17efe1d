/*
 * Builds the privacy page. A static starter opens it from any context, and onCreate fills in the
 * policy link from the keyboard configurator before wiring the agree button to KbdAPI and closing
 * the page.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.api.KbdAPI;
import com.obdevan.keyboard.api.KeyboardConfigurator;
import com.obdevan.keyboard.util.CommonUtil;

/**
 * Shown after the onboarding pages (skip or next): tells what the keyboard keeps and links the
 * host's privacy policy; continuing starts the keyboard (install guide or theme store).
 */
public class PrivacyActivity extends FineCommonActivity {

    public static void startActivity(Context context) {
        // A null context is ignored rather than thrown on.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PrivacyActivity.class);
        // Starting an activity from a non-activity context, such as a service or the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libkbd_activity_privacy);

        TextView tvPolicy = findViewById(R.id.tv_privacy_policy);
        KeyboardConfigurator configurator = KeyboardConfigurator.getKeyboardConfigurator(this);
        // A missing configurator is treated like an empty address, so the link row is hidden.
        String policyUrl = configurator != null ? configurator.getPrivatePolicyUrl() : null;
        if (!TextUtils.isEmpty(policyUrl)) {
            tvPolicy.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod the anchor would be drawn, but tapping it would not open
            // the address.
            tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            CommonUtil.setHtmlString(tvPolicy, "<a href=\"" + policyUrl + "\">" + getString(R.string.libkbd_privacy_policy_link) + "</a>");
        } else {
            tvPolicy.setVisibility(View.GONE);
        }

        findViewById(R.id.bt_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page closes after handing off, so back from the next screen does not return
                // here.
                KbdAPI.getInstance(PrivacyActivity.this).startKeyboard();
                finish();
            }
        });
    }
}
