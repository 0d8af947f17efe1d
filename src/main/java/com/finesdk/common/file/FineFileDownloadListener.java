package com.finesdk.common.file;

import java.io.File;

/**
 * Told when a file download has ended: result 0 and the file written, or another result (the
 * download failed) and no file.
 */
public interface FineFileDownloadListener {
    void onReceive(int result, File file);
}
