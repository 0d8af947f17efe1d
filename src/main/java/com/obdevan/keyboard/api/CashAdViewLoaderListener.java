package com.obdevan.keyboard.api;

/**
 * Result of a banner load by CashAdViewLoader.
 */
public interface CashAdViewLoaderListener {
    void onLoad(boolean success, boolean i_boo_mezoADLoadError);

    void onMezoADClick(String i_request_key);
}
