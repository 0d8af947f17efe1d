/*
 * One custom setting entry: id, title and summary are fixed at construction, while the click
 * listener and icon resource id stay assignable afterwards.
 */
package com.obdevan.keyboard.api;

public class CustomSettingItem {
    public OnCustomSettingClickListener clickListner;
    public int iconRcsID;
    public final String summary;
    public final String title;
    public final int settingId;

    public CustomSettingItem(int settingID, String titleString, String summaryString, OnCustomSettingClickListener listner) {
        this.settingId = settingID;
        this.title = titleString;
        this.summary = summaryString;
        this.clickListner = listner;
        // Defaults the icon id to 0, a value Android never assigns to a resource, so it can mark
        // an item without an icon.
        this.iconRcsID = 0;
    }

    public CustomSettingItem(int settingID, String titleString, String summaryString, int iconRcsID, OnCustomSettingClickListener listner) {
        this.settingId = settingID;
        this.title = titleString;
        this.summary = summaryString;
        this.clickListner = listner;
        this.iconRcsID = iconRcsID;
    }
}
