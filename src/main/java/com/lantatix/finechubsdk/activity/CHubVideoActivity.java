/*
 * Shows a strip's videos in a full-screen vertical RecyclerView, decoded from JSON passed in the
 * intent. startActivity stores the JSON under INTENT_KEY_VIDEO_LIST. onCreate reads it back,
 * parses it with Gson into ContentsItem objects and hands them to VideoDetailRecyclerAdapter. If
 * nothing usable arrives, it finishes at once.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantatix.finechubsdk.adapter.VideoDetailRecyclerAdapter;
import com.lantatix.finechubsdk.data.ContentsItem;
import com.lantatix.finechubsdk.util.ErrorLogger;

import java.util.ArrayList;

/**
 * Plays the videos of a video strip one under another (the clicked one first), with a wide ad after the
 * first. The list comes as JSON of ContentsItem.
 */
public class CHubVideoActivity extends CHubBannerActivity {
    public static final String INTENT_KEY_VIDEO_LIST = "videoList";

    public static void startActivity(Context context, String videoListJson) {
        Intent intent = new Intent(context, CHubVideoActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity, such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_KEY_VIDEO_LIST, videoListJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setupBanner is never called in this class, so showBanner keeps its default false and the
        // base adds no banner here.
        setContentView(recyclerView);
        ArrayList<ContentsItem> videos = null;
        try {
            String json = getIntent().getStringExtra(INTENT_KEY_VIDEO_LIST);
            if (!TextUtils.isEmpty(json)) {
                // Malformed JSON makes Gson throw. The catch leaves videos null, which ends the
                // activity just below.
                videos = new Gson().fromJson(json, new TypeToken<ArrayList<ContentsItem>>() {}.getType());
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
        // Null covers a missing extra, an empty string and a parse failure. An empty array such as
        // "[]" also finishes here, so the adapter never receives an empty list.
        if (videos == null || videos.isEmpty()) {
            finish();
            return;
        }
        recyclerView.setAdapter(new VideoDetailRecyclerAdapter(this, videos));
    }
}
