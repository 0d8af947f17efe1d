package com.lantatix.finechubsdk.interfaces;

import com.lantatix.finechubsdk.data.CategoryData;

import java.util.ArrayList;

/** Receives the news categories (null when none could be loaded). */
public interface OnCHubCategoryListener {
    void onCategory(ArrayList<CategoryData> list);
}
