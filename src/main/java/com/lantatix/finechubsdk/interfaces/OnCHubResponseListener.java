package com.lantatix.finechubsdk.interfaces;

/** Told whether a request to the news server succeeded; the results are read from the store. */
public interface OnCHubResponseListener {
    void onSuccess();

    void onFailure();
}
