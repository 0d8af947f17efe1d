/*
 * AsyncTask that fetches an address over HTTP into targetFile. doInBackground returns the HTTP
 * status, or -1 for an exception or a cancel, and onPostExecute turns it into the listener call.
 * Only a 200 answer with a non-empty file counts as success; then the file's Uri and path are
 * passed, otherwise both are null.
 */
package com.jalvano.feature.network;

import android.net.Uri;
import android.os.AsyncTask;

import com.lantatix.common.util.ServerUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image (photo or GIF) into a file off the main thread and tells the listener on the main
 * thread whether it worked, with the HTTP status, the source address, the file's address and its path.
 */
public class HttpImageDownloader extends AsyncTask<Void, Void, Integer> {
    public interface OnHttpImageSavedListener {
        void onImageSaved(boolean success, int httpStatusCode, Uri imageSourceUri, Uri savedFileUri, String savedFilePath);
    }

    private final Uri sourceUri;
    private final File targetFile;
    private final OnHttpImageSavedListener listener;

    public HttpImageDownloader(Uri sourceUri, File targetFile, OnHttpImageSavedListener listener) {
        this.sourceUri = sourceUri;
        this.targetFile = targetFile;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUrl.of(sourceUri.toString())).openConnection();
            // 15 s to connect and 30 s between reads; a timeout ends up as -1 through the catch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            // Any other status is returned before the file is opened, so nothing is written to it.
            if (status != HttpURLConnection.HTTP_OK) return status;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[8192];
                int n;
                // Cancel is checked between 8 KB buffers; AsyncTask then calls onCancelled instead
                // of onPostExecute, so the listener is not told.
                while ((n = in.read(buffer)) > 0) {
                    if (isCancelled()) return -1;
                    out.write(buffer, 0, n);
                }
            }
            return status;
        } catch (Exception e) {
            return -1;
        } finally {
            // Disconnect runs on every path, including the early returns.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        // A 200 with an empty file, such as a zero-length body, still counts as a failure.
        boolean success = status != null && status == HttpURLConnection.HTTP_OK && targetFile.length() > 0;
        if (listener != null) {
            listener.onImageSaved(success, status == null ? -1 : status, sourceUri,
                    success ? Uri.fromFile(targetFile) : null, success ? targetFile.getAbsolutePath() : null);
        }
    }
}
