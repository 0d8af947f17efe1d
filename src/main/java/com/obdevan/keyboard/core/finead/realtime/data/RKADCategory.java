package com.obdevan.keyboard.core.finead.realtime.data;

import com.lantatix.common.data.GSONData;

/**
 * The keyword-ad category of an app: the category, its keyword set, how its ads are shown and how
 * many are asked for.
 */
public class RKADCategory extends GSONData {
    public String packageName;
    public String category;
    public String appCategoryKeywordSetId;
    public int adDisplayType;
    public int adCount;
}
