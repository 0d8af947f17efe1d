/*
 * Settings screen for the keyboard; it adds nothing to SettingActivityCommon.
 */
package com.alvolor.talkingtranslator.keyboard;

import com.obdevan.keyboard.activity.SettingActivityCommon;

public class KeyboardSettingActivity extends SettingActivityCommon {
}
