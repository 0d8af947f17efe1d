/*
 * Links the zip download to the thumbnail download: when the zip succeeds it starts the thumbnail
 * fetch with the handler's manager, theme and listener, and otherwise reports false to that
 * listener.
 */
package com.obdevan.keyboard.keyboard.config.theme;

public class DownloadReceiveListener implements DesignThemeManager.DesignThemeDownloadListener {
    public final DownloadResponseHandler handler;

    public DownloadReceiveListener(DownloadResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(boolean bSuccess) {
        if (bSuccess) {
            DesignThemeManager.startThumbnailDownload(handler.manager, handler.theme, handler.listener);
        } else {
            if (handler.listener != null) {
                handler.listener.onReceive(false);
            }
        }
    }
}
