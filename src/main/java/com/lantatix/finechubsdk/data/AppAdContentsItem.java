package com.lantatix.finechubsdk.data;

import java.util.ArrayList;

/**
 * An AD_APP row holding the app ads that were loaded for it.
 */
public class AppAdContentsItem extends ContentsItem {
    private final ArrayList<AppAdData> appAdArrayList = new ArrayList<>();

    public void setAppAdData(AppAdData data) {
        if (data != null) appAdArrayList.add(data);
    }

    public ArrayList<AppAdData> getAppAdArrayList() { return appAdArrayList; }

    public boolean isListEmpty() { return appAdArrayList.isEmpty(); }
}
