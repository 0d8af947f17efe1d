package com.jalvano.feature.gif.listener;

import android.net.Uri;

/**
 * Told the progress (percent) of turning an animation into a GIF file, then whether it worked, with the
 * file's address and path.
 */
public interface ConvertListener {
    void onConvertUpdate(int progress);

    void onConvertFinished(boolean isSuccess, Uri imageUri, String path);
}
