/*
 * Lists the two Vietnamese input methods, Telex with IME id 0 and VNI with IME id 1, on the shared
 * list layout. The base class saves the choice, and onDestroy logs id 0 as Telex and any other id
 * as VNI.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdevan.keyboard.keyboard.data.Language;

/**
 * 언어설정 -> 베트남어 텔렉스, VNI
 */
public class SettingKeyboardVnFragment extends SettingKeyboardCommon {
    @Override
    public void setLanguage(Context mContext, Language l) {
        super.setLanguage(mContext, l);

        // Inflated in setLanguage because the base setupView needs mainSettingView and the list
        // before the view is created.
        mainSettingView = (LinearLayout) NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_eng");

        mSettingLanguageList.clear();
        mSettingLanguageList.add(new SettingLanguageData("item_1", "libkbd_install_keyboard_type7", "libkbd_de_kbd_item_telex", 0));
        mSettingLanguageList.add(new SettingLanguageData("item_2", "install_keyboard_vi_type1", "libkbd_de_kbd_item_vni", 1));
    }
}
