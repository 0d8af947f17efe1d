/*
 * Lists the two German layouts, with IME ids 0 and 1, on the shared list layout. The base class
 * handles selection, preview and saving, and onDestroy logs id 0 as QWERTZ and any other id as the
 * second layout.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdevan.keyboard.keyboard.data.Language;

public class SettingKeyboardDeFragment extends SettingKeyboardCommon {

    @Override
    public void setLanguage(Context mContext, Language l) {
        super.setLanguage(mContext, l);

        // The layout is inflated here rather than in onCreateView, so setLanguage must run before
        // the view is created.
        mainSettingView = (LinearLayout) NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_eng");

        mSettingLanguageList.clear();
        mSettingLanguageList.add(new SettingLanguageData("item_1", "install_keyboard_de_type1", "libkbd_de_kbd_item_qwertz", 0));
        mSettingLanguageList.add(new SettingLanguageData("item_2", "install_keyboard_de_type2", "libkbd_de_kbd_item_qwertz_ex", 1));
    }
}
