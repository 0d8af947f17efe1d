package com.obdevan.keyboard.keyboard.data;

import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;
import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

/** The theme server's category list, with the latest update and the promotion banners. */
public class DesignThemeCategorySet extends GSONData {
    public ArrayList<DesignThemeCategory> categories = new ArrayList<>();
    public DesignThemeCategoryUpdateInfo updateInfo;
    /** Promotion banners shown on top of the design tab (title, imageUrl, actionUrl). */
    public ArrayList<FineAppThemePhotoInfoResult.Banner> banners = new ArrayList<>();
}
