package com.lantatix.notice.data;

import android.text.TextUtils;

import com.lantatix.common.util.CommonUtil;

import org.json.JSONObject;

/**
 * An update notice as stored in the notice table: {"isEnabled", "isForceUpdate", "latestAppVersion", "popupTitle",
 * "popupDesc", "configVersion"}. Missing keys keep the defaults (disabled, not forced, empty texts); null or empty
 * JSON gives all defaults.
 */
public class UpdateData {
    public boolean isEnabled;
    public boolean isForceUpdate;
    public String latestAppVersion;
    public String popupTitle;
    public String popupDesc;
    public String configVersion;

    public UpdateData(String json) throws Exception {
        if (TextUtils.isEmpty(json)) return;
        JSONObject o = new JSONObject(json);
        isEnabled = o.optBoolean("isEnabled", false);
        isForceUpdate = o.optBoolean("isForceUpdate", false);
        latestAppVersion = o.optString("latestAppVersion", null);
        popupTitle = o.optString("popupTitle", null);
        popupDesc = o.optString("popupDesc", null);
        configVersion = o.optString("configVersion", null);
    }

    /**
     * True when enabled and the latest version is above the running one ("1.2.0" against "1.10" is no update).
     */
    public boolean needToAppUpdate(String appVersionName) {
        if (!isEnabled || TextUtils.isEmpty(latestAppVersion) || TextUtils.isEmpty(appVersionName)) return false;
        return CommonUtil.compareVersion(latestAppVersion, appVersionName) > 0;
    }

    /**
     * True when enabled and the server's config version is above the one in use (or none is in use yet).
     */
    public boolean needToConfigUpdate(String currentConfigVersion) {
        if (!isEnabled || TextUtils.isEmpty(configVersion)) return false;
        return TextUtils.isEmpty(currentConfigVersion) || CommonUtil.compareVersion(configVersion, currentConfigVersion) > 0;
    }
}
