package com.obdevan.keyboard.keyboard.data;

import com.lantatix.common.data.GSONData;

/** The version of the latest theme update and how many themes it brought. */
public class DesignThemeCategoryUpdateInfo extends GSONData {
    public String themeUpdateVersion;
    public int updatedCount;
}
