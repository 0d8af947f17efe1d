package com.obdevan.keyboard.keyboard.data;

import android.content.Context;
import android.text.format.Formatter;

import com.lantatix.common.data.GSONData;

/**
 * A keyboard font from the font server's list (id -1 is the built-in default): its name, the
 * language it is made for, its preview image, file size and new/hot marks. Stored as its JSON.
 */
public class KBDFont extends GSONData implements Comparable<KBDFont> {
    public int id;
    public String name;
    public String langCode;
    public String imageUrl;
    public long fileSize;
    public boolean isNew;
    public boolean isHot;
    /** While its file is being downloaded (not stored). */
    public transient boolean isLoading;

    /** The font list's order: the built-in default (id -1) first, then by id. */
    @Override
    public int compareTo(KBDFont other) {
        return Integer.compare(id, other.id);
    }

    /** The name of the font's file in the font directory. */
    public String getFontFileName() {
        return "font_" + id + ".ttf";
    }

    /** The file size for display, e.g. "1.2 MB". */
    public String getFontSizeString(Context context) {
        return Formatter.formatShortFileSize(context, fileSize);
    }
}
