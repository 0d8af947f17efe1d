/*
 * Acts as the second step of a font download: when the zip fetch reports RESULT_OK it extracts the
 * archive into the font file; otherwise it passes the failure code straight to the caller's
 * listener.
 */
package com.obdevan.keyboard.keyboard.config.font;

import com.obdevan.keyboard.keyboard.config.font.KBDFontManager.FontDownloadReceiveListener;
import com.obdevan.keyboard.util.LogUtil;

/**
 * 파일 다운로드가 성공하면 압축을 해제
 */
public class DownloadResultListener implements FontDownloadReceiveListener {
    public final FontDownloadCallback callback;

    public DownloadResultListener(FontDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(int nResult) {
        if (nResult == KBDFontManager.RESULT_OK) {
            try {
                // Extraction results go to a ZipCleanupListener that wraps this object and reaches
                // the original listener through callback.
                callback.fontManager.extractFontZip(callback.fontFile, callback.zipFile, new ZipCleanupListener(this));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                // An exception from extraction is reported as RESULT_ERROR_SERVER.
                if (callback.listener != null) {
                    callback.listener.onReceive(KBDFontManager.RESULT_ERROR_SERVER);
                }
            }
        } else if (callback.listener != null) {
            callback.listener.onReceive(nResult);
        }
    }
}
