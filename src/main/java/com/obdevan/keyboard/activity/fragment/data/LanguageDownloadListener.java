/*
 * Bridges a file-download callback to the language list. The constructor captures the handler,
 * adapter, row position, language, target path, enable listener and fallback language. onReceive
 * then passes all of them, plus the result code and downloaded file, to the static
 * LanguageItemAdapter.postDownloadResult.
 */
package com.obdevan.keyboard.activity.fragment.data;

import android.os.Handler;

import com.obdevan.keyboard.keyboard.data.Language;
import com.finesdk.common.file.FineFileDownloadListener;

import java.io.File;

public final class LanguageDownloadListener implements FineFileDownloadListener {
    public final LanguageEnableListener enableListener;
    public final Handler handler;
    public final String filePath;
    public final Language fallbackInfo;
    public final Language keyboardInfo;
    public final LanguageItemAdapter adapter;
    public final int position;

    public LanguageDownloadListener(Handler handler, LanguageItemAdapter adapter, int position, Language keyboardInfo, String filePath, LanguageEnableListener enableListener, Language fallbackInfo) {
        this.handler = handler;
        this.adapter = adapter;
        this.position = position;
        this.keyboardInfo = keyboardInfo;
        this.filePath = filePath;
        this.enableListener = enableListener;
        this.fallbackInfo = fallbackInfo;
    }

    @Override
    public final void onReceive(int result, File file) {
        // Each instance is bound to one row and one download, because every captured value is
        // final and is passed through unchanged.
        LanguageItemAdapter.postDownloadResult(handler, adapter, position, keyboardInfo, filePath, enableListener, fallbackInfo, result, file);
    }
}
