/*
 * Lists the two English layouts, QWERTY with IME id 0 and ABC with IME id 1, on the shared list
 * layout. The base class handles selection, preview and saving, so this class only supplies the
 * view and the items.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdevan.keyboard.keyboard.data.Language;

/**
 * 언어설정 -> 영문
 */
public class SettingKeyboardEngFragment extends SettingKeyboardCommon {

    @Override
    public void setLanguage(Context mContext, Language l) {
        super.setLanguage(mContext, l);

        // Inflated here because the base setupView reads mainSettingView, so setLanguage must come
        // first.
        mainSettingView = (LinearLayout) NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_eng");

        mSettingLanguageList.clear();
        mSettingLanguageList.add(new SettingLanguageData("item_1", "libkbd_install_keyboard_type7", "libkbd_eng_kbd_item_qwerty", 0));
        mSettingLanguageList.add(new SettingLanguageData("item_2", "libkbd_install_keyboard_type8", "libkbd_eng_kbd_item_abc", 1));
    }
}
