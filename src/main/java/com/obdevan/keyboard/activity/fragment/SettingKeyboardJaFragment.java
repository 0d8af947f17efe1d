/*
 * Sets up the Japanese keyboard settings screen by running the shared language setup, inflating a
 * settings layout, and then replacing the option list with two entries.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdevan.keyboard.keyboard.data.Language;

public class SettingKeyboardJaFragment extends SettingKeyboardCommon {
    @Override
    public void setLanguage(Context context, Language lang) {
        super.setLanguage(context, lang);
        rootLayout = (LinearLayout)getResourceHelper().inflateLayout(getInflateContext(), "libkbd_view_setting_language_eng");
        // Clearing first means any entries already in the list are dropped, so only the two
        // entries below remain, with indexes 0 and 1.
        languageDataList.clear();
        languageDataList.add(new SettingKeyboardCommon.SettingLanguageData("item_1", "libkbd_install_keyboard_ja_kana", "libkbd_ja_kbd_item_12key", 0));
        languageDataList.add(new SettingKeyboardCommon.SettingLanguageData("item_2", "libkbd_install_keyboard_ja_romaji", "libkbd_ja_kbd_item_romaji", 1));
    }

}
