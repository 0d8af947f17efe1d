/*
 * Invisible trampoline for notification clicks. getPendingIntent builds an intent that carries the
 * action, the package name and, when non-empty, the option and the news JSON. onCreate hands that
 * intent to RemoteClickHandler and finishes at once.
 */
package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obdevan.keyboard.activity.util.RemoteClickHandler;
import com.obdevan.keyboard.activity.util.TNotificationManager;

public class RemoteClickActivity extends AppCompatActivity {

    public static Intent getPendingIntent(Context context, String action, String option, String newsDataToJson) {
        Intent intent = new Intent(context, RemoteClickActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, which
        // is added only for a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(TNotificationManager.PARAM_PACKAGE, context.getPackageName());
        intent.setAction(action);
        // A null or empty option or news string is left out, so the handler sees no extra at all.
        if (!TextUtils.isEmpty(option)) {
            intent.putExtra(TNotificationManager.PARAM_OPTION, option);
        }
        if (!TextUtils.isEmpty(newsDataToJson)) {
            intent.putExtra(TNotificationManager.PARAM_NEWS_DATA, newsDataToJson);
        }
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window is made untitled and transparent before super.onCreate, so the activity never
        // shows on screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        RemoteClickHandler.handleIntent(this, intent);

        // The activity finishes inside onCreate, right after handling, so it never stays in the
        // back stack.
        finish();
    }
}
