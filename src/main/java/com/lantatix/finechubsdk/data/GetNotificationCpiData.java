/*
 * Does all its work in the constructor. It finds the first "finewords" platform in the saved "app"
 * ad area, requests one ad from it, and reports the icon URL of the first AppAdData whose icon URL
 * is not null. The listener may be null, in which case results are dropped. A missing platform or
 * URL calls onFailure before the constructor returns. Other results come through the manager's
 * listener.
 */
package com.lantatix.finechubsdk.data;

import android.content.Context;

import com.lantatix.finechubsdk.CHubDBManager;
import com.lantatix.finechubsdk.network.FinewordsCpiConnectionManager;

import java.util.ArrayList;

/**
 * Fetches one app ad for the notification bar as soon as it is made and gives its icon address to the
 * listener; onFailure when the hub has no app-ad platform or none came.
 */
public class GetNotificationCpiData {
    public interface OnContentsDataListener {
        void onSuccess(String imageUrl);

        void onFailure();
    }

    public GetNotificationCpiData(Context context, final OnContentsDataListener listener) {
        ArrayList<AdConfigData> config = CHubDBManager.createInstance(context).getAdConfigData("app");
        AdConfigData finewords = null;
        if (config != null) {
            for (AdConfigData c : config) {
                // Only the first "finewords" entry is used. If its url is null, a later entry is
                // not tried; the constructor reports failure instead.
                if ("finewords".equals(c.platformId)) {
                    finewords = c;
                    break;
                }
            }
        }
        if (finewords == null || finewords.url == null) {
            if (listener != null) listener.onFailure();
            return;
        }
        FinewordsCpiConnectionManager manager = new FinewordsCpiConnectionManager(context);
        manager.setOnContentsDataListener(new FinewordsCpiConnectionManager.OnContentsDataListener() {
            @Override
            public void onSuccess(Object obj) {
                if (listener == null) return;
                AppAdResponse response = (AppAdResponse) obj;
                // Entries that are not AppAdData, or that have a null icon URL, are passed over.
                // If none qualifies, onFailure is called.
                for (Object o : response.getAppAdArrayList()) {
                    if (o instanceof AppAdData && ((AppAdData) o).getIconUrl() != null) {
                        listener.onSuccess(((AppAdData) o).getIconUrl());
                        return;
                    }
                }
                listener.onFailure();
            }

            @Override
            public void onFailure() {
                if (listener != null) listener.onFailure();
            }
        });
        // A count of 1 is enough, since only one icon is shown.
        manager.requestHttpFinewords(finewords.url, finewords.platformKey, 1);
    }
}
