/*
 * Builds the language-setting screen for this fragment: after the superclass setup it inflates the
 * libkbd_view_setting_language_kor layout into mainSettingView and rebuilds mSettingLanguageList
 * with one SettingLanguageData per row of the KeyboardIdMapper tables, using KOR_IME_ID for the
 * IME ids.
 */
package com.obdevan.keyboard.activity.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.obdevan.keyboard.keyboard.data.KeyboardIdMapper;
import com.obdevan.keyboard.keyboard.data.Language;

public class InstallKeyboardKorFragment extends SettingKeyboardCommon {
    @Override
    public void setLanguage(Context context, Language language) {
        super.setLanguage(context, language);

        mainSettingView = (LinearLayout) NR().inflateLayout(getContextThemeWrapper(), "libkbd_view_setting_language_kor");

        // Cleared first so calling setLanguage again replaces the entries instead of appending
        // duplicates.
        mSettingLanguageList.clear();
        String viewIds[] = KeyboardIdMapper.ITEM_VIEW_ID_NAMES;
        String imageIds[] = KeyboardIdMapper.ITEM_IMAGE_ID_NAMES;
        String labelIds[] = KeyboardIdMapper.ITEM_LABEL_ID_NAMES;
        int imeIds[] = KeyboardIdMapper.KOR_IME_ID;

        // Rows pair up by index, so the image, label and IME arrays must be at least as long as
        // viewIds or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < viewIds.length; i++) {
            mSettingLanguageList.add(new SettingLanguageData(viewIds[i], imageIds[i], labelIds[i], imeIds[i]));
        }
    }
}
