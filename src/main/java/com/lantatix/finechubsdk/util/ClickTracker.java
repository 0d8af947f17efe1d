package com.lantatix.finechubsdk.util;

import com.lantatix.finechubsdk.ContentsHubSdk;
import com.lantatix.finechubsdk.network.NewsServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a click on hub content to the news server: which app (fBase), which content platform and where
 * it was clicked (news activity, line news, news bar).
 */
public class ClickTracker {
    public static void trackContentsHubClick(String fBase, String platformId, String location) {
        Map<String, String> q = new HashMap<>();
        q.put("appKey", ContentsHubSdk.getAppKey());
        q.put("fbase", fBase);
        q.put("platform", platformId);
        q.put("location", location);
        NewsServer.get(NewsServer.url("track/click", q), body -> {
        });
    }
}
