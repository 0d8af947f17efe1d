/*
 * Lists app ads in a scroll view under a banner. onCreate waits for
 * ContentsHubUtil.checkContentsHubConfig to report success, then calls loadApps. loadApps reads
 * the saved "app" ad area, takes the first "finewords" platform that has a URL, and asks
 * FinewordsCpiConnectionManager for APP_COUNT ads. The AppAdData entries in the answer go to
 * AppNewsLayout. If any step fails, the list stays empty.
 */
package com.lantatix.finechubsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.lantatix.finechubsdk.CHubDBManager;
import com.lantatix.finechubsdk.data.AdConfigData;
import com.lantatix.finechubsdk.data.AppAdData;
import com.lantatix.finechubsdk.data.AppAdResponse;
import com.lantatix.finechubsdk.interfaces.OnCHubResponseListener;
import com.lantatix.finechubsdk.network.FinewordsCpiConnectionManager;
import com.lantatix.finechubsdk.util.ContentsHubUtil;
import com.lantatix.finechubsdk.view.AppNewsLayout;

import java.util.ArrayList;

/**
 * Popular apps: lists the app ads of the hub's app-ad platform (the "app" ad area).
 */
public class RecommendAppActivity extends CHubBannerActivity {
    /**
     * Number of ads requested from the app-ad server in one call.
     */
    public static final int APP_COUNT = 20;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RecommendAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes before setContentView so the base class wraps the scroll view with a banner.
        setupBanner(true);
        final AppNewsLayout appLayout = new AppNewsLayout(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(appLayout);
        setContentView(scrollView);

        // The hub's callers open this screen before its configuration may have arrived: make sure of it first.
        ContentsHubUtil.checkContentsHubConfig(this, false, new OnCHubResponseListener() {
            @Override
            public void onSuccess() {
                loadApps(appLayout);
            }

            // A failed config check leaves the layout empty, and nothing here retries.
            @Override
            public void onFailure() {
            }
        });
    }

    private void loadApps(final AppNewsLayout appLayout) {
        ArrayList<AdConfigData> config = CHubDBManager.createInstance(this).getAdConfigData("app");
        // Null when no config is saved, the area is absent, or its JSON fails to parse, as
        // getAdConfigData returns in each of those cases.
        if (config == null) return;
        for (AdConfigData c : config) {
            // Entries with a null URL are skipped. Once a request is sent, the break stops the
            // loop, so at most one platform is asked.
            if ("finewords".equals(c.platformId) && c.url != null) {
                FinewordsCpiConnectionManager manager = new FinewordsCpiConnectionManager(this);
                manager.setOnContentsDataListener(new FinewordsCpiConnectionManager.OnContentsDataListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        ArrayList<AppAdData> apps = new ArrayList<>();
                        // The answer's list is typed as Object, so entries that are not AppAdData
                        // are left out before the list reaches the layout.
                        for (Object o : ((AppAdResponse) obj).getAppAdArrayList()) {
                            if (o instanceof AppAdData) apps.add((AppAdData) o);
                        }
                        appLayout.setData(apps);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                // platformKey is passed exactly as stored, even if it is null.
                manager.requestHttpFinewords(c.url, c.platformKey, APP_COUNT);
                break;
            }
        }
    }
}
