/*
 * Carries one ad's image path, landing URL, size and background colour as strings, with optional
 * HTML; an ad counts as HTML when that string is non-empty.
 */
package com.obdevan.keyboard.finead.mezo;

import android.graphics.Color;
import android.text.TextUtils;

import com.lantatix.common.data.GSONData;

public class MezoADDataABS extends GSONData {
    // 미소 광고
    public String img_path;
    public String landing_url;
    public String width;
    public String height;
    public String bg_color;     // 배경색

    // HTML 광고
    public String html = null;

    public int getBGColor() {
        int color = 0;
        try {
            color = Color.parseColor(bg_color);
        } catch (Exception e) {
            e.printStackTrace();
            // A bg_color that fails parsing falls back to white.
            color = Color.parseColor("white");
        }
        return color;
    }

    public boolean isHtmlAD() {
        return !TextUtils.isEmpty(html);
    }
}
