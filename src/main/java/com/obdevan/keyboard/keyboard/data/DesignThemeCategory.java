package com.obdevan.keyboard.keyboard.data;

import com.lantatix.common.data.GSONData;

/** A category of design themes (id 1000 holds the newly updated themes). */
public class DesignThemeCategory extends GSONData {
    public Integer id;
    public String title;
}
