/*
 * Callback interface that reports, as a boolean, whether a setting changed.
 */
package com.alvolor.talkingtranslator.listener;

public interface SettingChangeListener {
    void onSettingChange(boolean change);
}
