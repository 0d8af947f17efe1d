/*
 * Handles the server reply to a font download-info request and, when the request is accepted,
 * starts fetching the zip file. It holds the manager, the zip and font target files and the
 * caller's listener. DownloadResultListener and ZipCleanupListener later reach these through its
 * public fields. Every failure path, including a network failure, ends with RESULT_ERROR_SERVER on
 * the listener.
 */
package com.obdevan.keyboard.keyboard.config.font;

import com.obdevan.keyboard.keyboard.config.font.KBDFontManager.FontDownloadReceiveListener;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 다운로드 정보 응답을 받아 실제 파일 다운로드를 시작
 */
public class FontDownloadCallback implements Callback<JsonObject> {
    public final KBDFontManager fontManager;
    public final File zipFile;
    public final File fontFile;
    public final FontDownloadReceiveListener listener;

    public FontDownloadCallback(KBDFontManager mgr, File zipFile, File fontFile, FontDownloadReceiveListener listener) {
        this.fontManager = mgr;
        this.zipFile = zipFile;
        this.fontFile = fontFile;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            JsonObject _res = response.body();
            if (_res != null) {

                LogUtil.e("KBDFontManager", "RES Org : " + _res.toString());

                // A reply without resultCode makes getAsInt throw, and the catch below turns that
                // into RESULT_ERROR_SERVER.
                JsonElement resultElement = _res.get("resultCode");
                LogUtil.e("KBDFontManager", "resultCode : " + resultElement.getAsInt());
                // 응답 결과
                if (response.isSuccessful() && resultElement.getAsInt() == 200) {
                    // data.downloadInfo must hold a url and a nested headerInfo object for
                    // downloadFileAsync. The return skips the error report below.
                    fontManager.downloadFileAsync(zipFile, _res.getAsJsonObject("data").getAsJsonObject("downloadInfo"), new DownloadResultListener(this));
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        if (listener != null) {
            listener.onReceive(KBDFontManager.RESULT_ERROR_SERVER);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (listener != null) {
            listener.onReceive(KBDFontManager.RESULT_ERROR_SERVER);
        }
        LogUtil.e("KBDFontManager", "onErrorResponse : " + t.getMessage());
    }
}
