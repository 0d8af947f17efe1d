package com.jalvano.feature.gif.encoder;

import com.jalvano.feature.gif.encoder.error.MeiSDKException;

/**
 * Told the progress (0..1) of a GIF encoding and how it ended.
 */
public abstract class EncodingListener {
    public void onProgress(double progress) {
    }

    public abstract void onSuccess();

    public abstract void onError(MeiSDKException e);
}
