/*
 * Abstract base for ad sources that holds a context, a yyyyMMdd date formatter and the index of
 * the last ad served, starting at -1. Subclasses supply ad rotation (next ad and count) and show
 * and click handling. The static and instance helpers give the current time in milliseconds and
 * today's date string.
 */
package com.obdevan.keyboard.finead;

import android.content.Context;

import com.lantatix.common.data.GSONData;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AdManager {

    public Context context;
    public SimpleDateFormat dateFormat;
    public int lastAdIndex;

    public AdManager(Context context) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        lastAdIndex = -1;
    }

    public abstract GSONData getNextAd();

    public abstract int getAdCount();

    public static long getNowMS() {
        Date now = new Date();
        return now.getTime();
    }

    public String getNowDate() {
        return dateFormat.format(new Date());
    }

    public abstract void onShow(GSONData data);

    public abstract void onClick(GSONData data);


}
