/*
 * Downloads one file over HTTP with OkHttp on the AsyncTask background thread, saves it to the
 * given file and reports success or failure to a listener. The JSON passed in must hold a "url"
 * string and a "headerInfo" object whose string entries become request headers; a missing key
 * throws and is reported as failure. The listener is called from doInBackground, so it runs off
 * the main thread.
 */
package com.obdevan.keyboard.util;

import android.os.AsyncTask;

import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DownloadDesignThemeAsync extends AsyncTask<Void, Void, Void> {
    public final File saveFile;
    public final JSONObject downloadInfo;
    public final DesignThemeManager.DesignThemeDownloadListener listener;

    public DownloadDesignThemeAsync(File saveFile, JSONObject downloadInfo, DesignThemeManager.DesignThemeDownloadListener designThemeDownloadListener) {
        this.saveFile = saveFile;
        this.downloadInfo = downloadInfo;
        this.listener = designThemeDownloadListener;
    }

    @Override
    public Void doInBackground(Void... voids) {

        FileOutputStream bos = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        Response response = null;

        try {
            String url = downloadInfo.getString("url");
            URL dataUrl = new URL(url);

            OkHttpClient okHttpClient = new OkHttpClient();
            Request.Builder request = new Request.Builder();
            request.url(dataUrl);

            JSONObject headerInfo = downloadInfo.getJSONObject("headerInfo");
            Iterator<String> keys = headerInfo.keys();
            while (keys.hasNext()) {
                String headerKey = keys.next();
                request.addHeader(headerKey, headerInfo.getString(headerKey));
            }

            response = okHttpClient.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                // Non-2xx responses throw here so they take the same failure path as network and
                // JSON errors.
                throw new IOException("HTTP " + response.code());
            }

            is = new BufferedInputStream(response.body().byteStream());
            baos = new ByteArrayOutputStream();

            byte[] inb = new byte[4096];
            int n;
            while ((n = is.read(inb)) != -1) {
                baos.write(inb, 0, n);
            }
            // The whole body is buffered in memory before the file is opened, so a failed read
            // never opens or truncates the save file.
            byte[] targetArray = baos.toByteArray();

            bos = new FileOutputStream(saveFile);
            bos.write(targetArray);

            // A zero-length result, such as an empty body, is not counted as success and falls
            // through to the failure callback; the early return still runs the finally block, so
            // the streams and response are closed on success too.
            if (saveFile.length() > 0) {
                //다운로드 성공
                if(listener != null && !isCancelled()) {listener.onReceive(true);}
                return null;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (baos != null) {
                    baos.close();
                }

                if (is != null) {
                    is.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        //다운로드 실패
        if (listener != null) {
            // Failure is reported even when the task was cancelled, whereas success is reported
            // only if it was not.
            listener.onReceive(false);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {

    }

    @Override
    public void onCancelled() {

    }
}
