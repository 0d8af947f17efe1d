package com.obdevan.keyboard.activity.fragment.data;

import android.view.View;

/**
 * One row of a settings card: its id, title, description, icon (0 for none) and click handler.
 */
public class SettingItem {
    public final int id;
    public final String title;
    public final String description;
    public final int resIcon;
    public final View.OnClickListener onClickListener;

    public SettingItem(int id, String title, String description, int resIcon, View.OnClickListener onClickListener) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.resIcon = resIcon;
        this.onClickListener = onClickListener;
    }
}
