/*
 * Ends the download chain: it passes the extraction result to the caller's listener held by the
 * original FontDownloadCallback, then deletes the downloaded zip whatever the result.
 */
package com.obdevan.keyboard.keyboard.config.font;

import com.obdevan.keyboard.keyboard.config.font.KBDFontManager.FontDownloadReceiveListener;

/**
 * 압축 해제 결과를 전달하고 zip 파일을 삭제
 */
public class ZipCleanupListener implements FontDownloadReceiveListener {
    public final DownloadResultListener resultListener;

    public ZipCleanupListener(DownloadResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onReceive(int nResult) {
        if (resultListener.callback.listener != null) {
            resultListener.callback.listener.onReceive(nResult);
        }
        resultListener.callback.zipFile.delete();
    }
}
