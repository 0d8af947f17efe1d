package com.obdevan.keyboard.api;

/**
 * Click on a setting item that the host app added to the keyboard settings.
 */
public interface OnCustomSettingClickListener {
    void onCustomSettingClick(CustomSettingItem item);
}
