package com.obdevan.keyboard.keyboard.data;

import com.lantatix.common.data.GSONData;

/**
 * A design theme of the theme server's list: its id (its zip and thumbnail files are named by
 * it), name, thumbnail address, new/hot marks, how many users applied it and the address told when it is applied.
 */
public class DesignTheme extends GSONData {
    public int id;
    public String name;
    public String thumbnail;
    /** When the theme was last updated on the server (yyyyMMddHHmm); a newer one is downloaded again. */
    public String version;
    public boolean isNew;
    public boolean isHot;
    public int totalApplyCount;
    /** Called when the theme is applied, so the server counts it. */
    public String trackingUrl;
}
