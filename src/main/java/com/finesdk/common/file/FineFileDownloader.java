package com.finesdk.common.file;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the "url" of the download info to the given file on a background thread
 * (through a temporary file, so a failed download leaves the old file in place), then tells the
 * listener: 0 and the file, or 1 and null.
 */
public class FineFileDownloader {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = 1;

    public void doFileDownload(final File file, final JsonObject info, final FineFileDownloadListener listener) {
        new Thread() {
            @Override
            public void run() {
                boolean ok = download(file, info);
                if (listener != null) {
                    listener.onReceive(ok ? RESULT_OK : RESULT_FAIL, ok ? file : null);
                }
            }
        }.start();
    }

    private boolean download(File file, JsonObject info) {
        HttpURLConnection connection = null;
        File temp = new File(file.getPath() + ".download");
        try {
            connection = (HttpURLConnection) new URL(info.get("url").getAsString()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return (!file.exists() || file.delete()) && temp.renameTo(file);
        } catch (Exception e) {
            temp.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
