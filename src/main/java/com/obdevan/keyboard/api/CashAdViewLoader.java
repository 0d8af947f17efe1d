/*
 * Holds a context and a paid-user flag for loading ad views into a caller's View and reporting
 * through CashAdViewLoaderListener. The constructor passes its context to
 * CommonUtil.setDataDirectorySuffix. Ad platform settings come from FineADConfig: getADConfig
 * picks one platform's JSON for a placement, and getDableAdConfig turns the "dable" entry of
 * "newsbar_ads" into an AdConfig.Dable.
 */
package com.obdevan.keyboard.api;

import android.content.Context;
import android.view.View;

import com.obdevan.keyboard.finead.data.AdConfig;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.util.FineADManager;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class CashAdViewLoader {
    private static final String TAG = "CashAdViewLoader";
    FineADManager fineADManager;
    boolean isCheckPaidUser = false;
    Context mContext;

    public void loadAdView(final View view, final CashAdViewLoaderListener cashAdViewLoaderListener) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public CashAdViewLoader(Context context) {
        this.mContext = context;
        CommonUtil.setDataDirectorySuffix(context);
    }

    public void setCheckPaidUser(boolean isEnable) {
        this.isCheckPaidUser = isEnable;
    }

    public void loadWideView(View view, CashAdViewLoaderListener cashAdViewLoaderListener) {
        // Forwards to the three-argument loadAdView with banner size 1.
        loadAdView(1, view, cashAdViewLoaderListener);
    }

    public void loadAdView(int bannerSize, final View view, final CashAdViewLoaderListener cashAdViewLoaderListener) {
    }

    private AdConfig.Dable getDableAdConfig() {
        // A null string here makes the JSONObject constructor throw, so the method falls through
        // to return null.
        String adConfig = getADConfig("newsbar_ads", "dable");
        try {
            JSONObject json = new JSONObject(adConfig);
            AdConfig.Dable dable = new AdConfig.Dable();
            // getString throws if a key is missing, so the result is either fully filled or null.
            dable.service_id = json.getString("service_id");
            dable.public_key = json.getString("public_key");
            return dable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getADConfig(String placement, String platform) {
        JsonObject adConfig = FineADConfig.getInstance(this.mContext).getADConfig(placement);
        try {
            // Platform keys match case-insensitively, so "dable" and "DABLE" both hit; the first
            // match is serialized back to a JSON string.
            for (String key : adConfig.keySet()) {
                if (key.equalsIgnoreCase(platform)) {
                    return adConfig.getAsJsonObject(key).toString();
                }
            }
        } catch (Exception e) {
            // A null placement object or a non-object platform value throws inside the try and
            // yields null.
            LogUtil.printStackTrace(e);
        }
        return null;
    }
}
