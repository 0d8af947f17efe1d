/*
 * Builds a language settings page from a freshly inflated layout and a list of exactly two
 * keyboard type entries, indexed 0 and 1.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdevan.keyboard.keyboard.data.Language;

public class SettingKeyboardCnTwFragment extends SettingKeyboardCommon {

    @Override
    public void setLanguage(Context context, Language lang) {
        super.setLanguage(context, lang);

        mainSettingView = (LinearLayout) NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_eng");
        // Clearing first means any entries already in the list, including ones from
        // super.setLanguage or an earlier call, are replaced rather than appended.
        mSettingLanguageList.clear();
        mSettingLanguageList.add(new SettingLanguageData("item_1", "libkbd_keyboard_ch_type3", "libkbd_cn_kbd_item_zhuyin", 0));
        mSettingLanguageList.add(new SettingLanguageData("item_2", "libkbd_keyboard_ch_type2", "libkbd_cn_kbd_item_cangjie", 1));
    }
}
