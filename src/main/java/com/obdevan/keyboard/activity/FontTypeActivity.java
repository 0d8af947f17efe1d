package com.obdevan.keyboard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 글꼴 설정 페이지: the font type settings page (setting id 14) opened from the keyboard's menu.
 */
public class FontTypeActivity extends SettingActivityCommonSingle {

    public static void startActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(PARAM_SETTING_ID, SETTING_ID_FONT_TYPE);
        intent.setClass(context, FontTypeActivity.class);

        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
