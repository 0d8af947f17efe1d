package com.obdevan.keyboard.finead;

/**
 * Told whether an ad page finished loading.
 */
public interface FineAdListener {
    void onLoadAdSuccess();

    void onLoadAdFail();
}
