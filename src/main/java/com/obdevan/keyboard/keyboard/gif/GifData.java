/*
 * Holds the display URL, share URL and tag of one GIF, and orders GIFs by the path of their
 * display URL, so the same file served from different hosts or with different query strings
 * compares as equal.
 */
package com.obdevan.keyboard.keyboard.gif;

import android.net.Uri;

import com.lantatix.common.data.GSONData;

import java.util.Comparator;

public class GifData extends GSONData {
    public String urlForDisplay;
    public String urlForShare;
    public String tag;

    public static int compareGifUrls(String url1, String url2) {
        return compareGif(url1, url2);
    }

    private static int compareGif(String gif1, String gif2) {
        if (gif1 == null && gif2 == null) return 0;
        if (gif1 == null) return -1;
        if (gif2 == null) return 1;

        if (gif1.compareTo(gif2) == 0) return 0;
        int result = gif1.compareTo(gif2);

        boolean isEqual = false;
        try {
            result = gifKey(gif1).compareTo(gifKey(gif2));
            isEqual = result == 0;
        } catch (Exception ex) {
            return gif1.compareTo(gif2);
        }
        return (isEqual? 0: result);
    }

    /**
     * Falls back to the whole string when the parsed URI has no path, such as an opaque URI.
     */
    private static String gifKey(String gif) {
        String path = Uri.parse(gif).getPath();
        return path != null ? path : gif;
    }

    private static Comparator<GifData> comparator = null;
    /**
     * Builds the comparator on first request and reuses it; it compares only urlForDisplay through
     * compareGifUrls.
     */
    public static Comparator<GifData> getComparator() {
        if (comparator == null) {
            comparator = new Comparator<GifData>() {
                @Override
                public int compare(GifData o1, GifData o2) {
                    return compareGifUrls(o1.urlForDisplay, o2.urlForDisplay);
                }
            };
        }
        return comparator;
    }
}
