package com.obdevan.keyboard.keyboard.data;

import com.lantatix.common.data.GSONData;

import java.util.ArrayList;

/**
 * The theme server's answer to a theme list (one page of themes and the total count) or to a
 * single theme (item).
 */
public class DesignThemeSet extends GSONData {
    public ArrayList<DesignTheme> themes = new ArrayList<>();
    public int totalCount;
    public DesignTheme item;
}
