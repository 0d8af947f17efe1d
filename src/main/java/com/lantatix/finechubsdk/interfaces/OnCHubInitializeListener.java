package com.lantatix.finechubsdk.interfaces;

/** Told whether ContentsHubSdk.initialize could set up its store. */
public interface OnCHubInitializeListener {
    void onLoaded();

    void onFailed();
}
