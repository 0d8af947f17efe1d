package com.obdevan.keyboard.keyboard.data;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text emoticons of the emoticon panel, by page: page 0 the recently used ones (KbdStatus
 * keeps them; the first page's emoticons until some are used), page 1 the user's own (PrefUtil's
 * my emoticons after the add cell, empty while there are none; OverlayChildEmoji.MY_PAGE_IDX),
 * then happy, love, sad, angry, surprise, animals and the long ones (shown one a line).
 */
public class EmoTextDataSet {
    private static final String RECENT_TITLE = "libkbd_emotext_recent";
    private static final String MY_TITLE = "libkbd_my_emoji";
    /** The cell that opens the my-emoticon edit screen. */
    private static final String ADD = "_ADD_";
    private static final String[] TITLES = {
            "libkbd_emotext_happy",
            "libkbd_emotext_love",
            "libkbd_emotext_sad",
            "libkbd_emotext_angry",
            "libkbd_emotext_surprise",
            "libkbd_emotext_animal",
            "libkbd_emotext_art"
    };
    private static final String[][] PAGES = {
            {"(^_^)", "(^o^)", "(*^\u25bd^*)", "(\u2267\u25bd\u2266)", "\u30fd(\u00b4\u25bd`)/", "(\uff61\u25d5\u203f\u25d5\uff61)", "\u0669(\u25d5\u203f\u25d5)\u06f6", "(\uff89\u25d5\u30ee\u25d5)\uff89*:\uff65\uff9f\u2727", "\u314e\u3145\u314e", "^^", "^\u3161^", "(\u0e51\u02c3\u0335\u1d17\u02c2\u0335)"},
            {"(\u2661\u02d9\ufe36\u02d9\u2661)", "(*\u2661\u2200\u2661)", "\u2661(\u04e6\uff56\u04e6\uff61)", "(\u00b4\u2200`)\u2661", "(\u3063\u02d8\u0437(\u02d8\u2323\u02d8 )", "(\u706c\u00ba\u203f\u00ba\u706c)\u2661", "\u2665\u203f\u2665", "(\uff61\u2665\u203f\u2665\uff61)"},
            {"(T_T)", "(\u3160_\u3160)", "(\u2565\ufe4f\u2565)", "(\uff61\u2022\u0301\ufe3f\u2022\u0300\uff61)", "(;_;)", "\u3160\u3160", "(\u00b4\uff1b\u03c9\uff1b`)", "(\u0ca5\ufe4f\u0ca5)"},
            {"(\u256c\u0ca0\u76ca\u0ca0)", "(\u0ca0_\u0ca0)", "(\uff40\u0414\u00b4)", "\u30fd(`\u0414\u00b4)\uff89", "(#`\u76bf\u00b4)", "(`\u03b5\u00b4)"},
            {"(O_O)", "(\u00b0o\u00b0)", "(\u2299_\u2299)", "\u03a3(\u00b0\u25b3\u00b0|||)", "(\uff9f\u0414\uff9f;)", "w(\u00b0\uff4f\u00b0)w"},
            {"\u0295\u2022\u1d25\u2022\u0294", "(=^\uff65\u03c9\uff65^=)", "U\u30fb\u1d25\u30fbU", "(\u30fb\u229d\u30fb)", "\u304f\u30b3:\u5f61", "(V\u25cf\u1d25\u25cfV)"},
            {"\u253b\u2501\u253b \ufe35\u30fd(`\u0414\u00b4)\uff89\ufe35 \u253b\u2501\u253b", "(\u0e07'\u0300-'\u0301)\u0e07", "\u00af\\_(\u30c4)_/\u00af", "( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)", "(\u256f\u00b0\u25a1\u00b0)\u256f\ufe35 \u253b\u2501\u253b", "\u252c\u2500\u252c\u30ce( \u00ba _ \u00ba\u30ce)"}
    };
    /** The page (counting the recent and my pages) of the long emoticons. */
    private static final int MULTILINE_PAGE = PAGES.length + 1;

    public static EmoTextDataSet singleton = new EmoTextDataSet();

    private final List<String> pageNames = new ArrayList<>();
    private List<String> recent = new ArrayList<>();
    private final List<String> mine = new ArrayList<>();

    /** The data set, its recent page read again when reload is set or it was never read. */
    public static EmoTextDataSet loadData(Context context, boolean reload) {
        if (reload || singleton.recent.isEmpty()) singleton.onPageChanged(context);
        return singleton;
    }

    public static boolean isMultilinePage(int position) {
        return position == MULTILINE_PAGE;
    }

    /** The page titles in the user's language. */
    public void prepareTitles(Context context) {
        ResourceLoader res = ResourceLoader.createInstance(context);
        pageNames.clear();
        pageNames.add(res.getString(RECENT_TITLE));
        pageNames.add(res.getString(MY_TITLE));
        for (String title : TITLES) pageNames.add(res.getString(title));
    }

    /** Reads the recent and the user's own emoticons again. */
    public void onPageChanged(Context context) {
        recent = KbdStatus.createInstance(context).getRecentEmoText(Arrays.asList(PAGES[0]));
        List<String> saved = PrefUtil.getInstance(context).getMyEmoji();
        mine.clear();
        if (saved != null && !saved.isEmpty()) {
            mine.add(ADD);
            mine.addAll(saved);
        }
    }

    public List<String> getPageNames() {
        return pageNames;
    }

    public List<String> getListAt(int page) {
        if (page == 0) return recent;
        return page == 1 ? new ArrayList<>(mine) : Arrays.asList(PAGES[page - 2]);
    }

    public void addRecent(Context context, String emoticon) {
        KbdStatus.createInstance(context).addRecentEmoText(emoticon);
    }
}
