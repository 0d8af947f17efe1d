package com.obdevan.keyboard.keyboard.data;

import com.google.gson.JsonObject;
import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

/** The theme server's category list, with the latest update and the promotion banners. */
public class DesignThemeCategorySet extends GSONData {
    public ArrayList<DesignThemeCategory> categories = new ArrayList<>();
    public DesignThemeCategoryUpdateInfo updateInfo;
    public ArrayList<JsonObject> banners = new ArrayList<>();
}
