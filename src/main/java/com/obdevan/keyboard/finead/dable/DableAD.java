package com.obdevan.keyboard.finead.dable;

import com.lantatix.common.data.GSONData;

/** One native ad from the Dable ad server's "result" list: its texts, picture, click and exposure addresses. */
public class DableAD extends GSONData {
    public String title;
    public String description;
    public String thumbnail;
    public String link;
    public String exposelog_link;
}
