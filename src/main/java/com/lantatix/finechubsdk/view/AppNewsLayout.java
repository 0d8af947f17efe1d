/*
 * Builds a vertical list of app-ad rows entirely in code. Each setData call replaces all rows with
 * one horizontal row per item: a square icon, a name over a description, and a click that opens
 * the item's landing address.
 */
package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantatix.finechubsdk.data.AppAdData;
import com.lantatix.finechubsdk.util.LandingUrlUtil;

import java.util.ArrayList;

/**
 * Lists app ads (icon, name, description); a click opens the app's landing address.
 */
public class AppNewsLayout extends LinearLayout {
    public AppNewsLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(ArrayList<AppAdData> list) {
        // Clearing first means a second call replaces rows instead of appending, and a null list
        // leaves the layout empty.
        removeAllViews();
        if (list == null) return;
        // 12dp in pixels; at density 2.0 that is 24 px, so the icon, four times the padding, is 96
        // px (48dp).
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int icon = pad * 4;
        for (final AppAdData data : list) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView iv = new ImageView(getContext());
            row.addView(iv, new LayoutParams(icon, icon));
            // Without an icon address the image view stays empty but keeps its 48dp size, so the
            // text still lines up.
            if (!TextUtils.isEmpty(data.getIconUrl())) Glide.with(getContext()).load(data.getIconUrl()).into(iv);
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView name = new TextView(getContext());
            name.setText(data.getAppName());
            TextView desc = new TextView(getContext());
            desc.setText(data.getDescription());
            texts.addView(name);
            texts.addView(desc);
            // Zero width with weight 1 gives the text column whatever the icon and padding leave.
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            // Each listener captures its own final loop item.
            row.setOnClickListener(v -> LandingUrlUtil.goLandingURL(getContext(), data.getLandingUrl()));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
