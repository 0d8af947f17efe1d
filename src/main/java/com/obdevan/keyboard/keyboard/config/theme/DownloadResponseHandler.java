/*
 * Handles the reply to the theme download request built in doDownloadTheme, turning it into a zip
 * download into saveFile whose completion is passed to a DownloadReceiveListener, which then
 * fetches the thumbnail.
 */
package com.obdevan.keyboard.keyboard.config.theme;

import com.android.volley.Response;
import com.obdevan.keyboard.keyboard.data.DesignTheme;
import com.obdevan.keyboard.util.LogUtil;

import java.io.File;

import org.json.JSONObject;

public class DownloadResponseHandler implements Response.Listener<String> {
    public final DesignThemeManager manager;
    public final File saveFile;
    public final DesignTheme theme;
    public final DesignThemeManager.DesignThemeDownloadListener listener;

    public DownloadResponseHandler(DesignThemeManager manager, File saveFile, DesignTheme theme, DesignThemeManager.DesignThemeDownloadListener listener) {
        this.manager = manager;
        this.saveFile = saveFile;
        this.theme = theme;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        LogUtil.e(DesignThemeManager.logTag, "RES Org : " + response);
        try {
            JSONObject obj = new JSONObject(response);
            int resultCode = obj.getInt("resultCode");
            // Any other resultCode, a missing "data" or "downloadInfo" object, or unparsable JSON
            // all fall through to the false report below.
            if (resultCode == 200) {
                JSONObject data = obj.getJSONObject("data");
                JSONObject downloadInfo = data.getJSONObject("downloadInfo");
                // The return skips the failure report, because from now on the caller's listener
                // gets its result from the download chain.
                DesignThemeManager.startZipDownload(manager, saveFile, downloadInfo, new DownloadReceiveListener(this));
                return;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (listener != null) {
            listener.onReceive(false);
        }
    }
}
