/*
 * Debug screen that reads the stored ad config from FineADConfig and shows it as indented JSON
 * text in a scrolling view. It can be started from any Context through startActivity().
 */
package com.lantatix.finead.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantatix.finead.config.FineADConfig;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * 디버그 모드의 광고 점검 화면: 저장된 광고 설정(배치별 플랫폼)을 그대로 보여준다.
 */
public class FineADTestActivity extends Activity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FineADTestActivity.class);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonObject config = FineADConfig.getInstance(this).getConfig();
        TextView text = new TextView(this);
        // With pretty printing, each placement and platform appears on its own indented lines. A
        // null config, meaning nothing was ever fetched or the saved copy failed to parse, shows a
        // fixed notice instead.
        text.setText(config == null ? "no ad config" : new GsonBuilder().setPrettyPrinting().create().toJson(config));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
