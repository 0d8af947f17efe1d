package com.obdevan.keyboard.activity.util;

import android.content.Context;

import com.obdevan.fineadkeyboardsdk.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

/**
 * The web dictionaries the dictionary screen offers: which ones fit the device language, their
 * names, the query address of each, and the English word of the day shown when the screen opens.
 * The type numbers are the values stored by Preference.setDic; DictionaryActivity.parseDirUrl
 * reads the word back from the same addresses ("query" for 0 and 7, "q" for 1, "wd" for 3, the
 * last path segment for 4 and 8).
 */
public class WebDicManager {
    public static final int DIC_NAVER_EN = 0;
    public static final int DIC_GOOGLE = 1;
    public static final int DIC_WIKTIONARY = 2;
    public static final int DIC_BAIDU = 3;
    public static final int DIC_CAMBRIDGE = 4;
    public static final int DIC_NAVER_JA = 7;
    public static final int DIC_MERRIAM_WEBSTER = 8;

    private static final String[] TODAY_WORDS = {
            "serendipity", "resilience", "curiosity", "harmony", "journey", "gratitude", "courage",
            "wisdom", "balance", "inspire", "imagine", "explore", "kindness", "patience", "horizon",
            "discover", "brilliant", "cherish", "delight", "endeavor", "flourish", "genuine",
            "humble", "integrity", "jubilant", "keen", "luminous", "meadow", "nurture", "optimism",
            "persevere"};

    private static WebDicManager mInstance;
    private final Context mContext;

    private WebDicManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WebDicManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WebDicManager(context);
        }
        return mInstance;
    }

    /** The dictionaries for the device language, the first being the default. */
    public int[] getDicByLocale() {
        String lang = Locale.getDefault().getLanguage();
        if ("ko".equals(lang)) {
            return new int[]{DIC_NAVER_EN, DIC_GOOGLE, DIC_CAMBRIDGE};
        } else if ("ja".equals(lang)) {
            return new int[]{DIC_NAVER_JA, DIC_GOOGLE, DIC_CAMBRIDGE};
        } else if ("zh".equals(lang)) {
            return new int[]{DIC_BAIDU, DIC_GOOGLE, DIC_CAMBRIDGE};
        }
        return new int[]{DIC_GOOGLE, DIC_CAMBRIDGE, DIC_MERRIAM_WEBSTER, DIC_WIKTIONARY};
    }

    public String getDicName(int dicType) {
        switch (dicType) {
            case DIC_NAVER_EN:
            case DIC_NAVER_JA:
                return mContext.getString(R.string.libkbd_dic_name_naver);
            case DIC_BAIDU:
                return mContext.getString(R.string.libkbd_dic_name_baidu);
            case DIC_CAMBRIDGE:
                return mContext.getString(R.string.libkbd_dic_name_cambridge);
            case DIC_MERRIAM_WEBSTER:
                return mContext.getString(R.string.libkbd_dic_name_merriam_webster);
            case DIC_WIKTIONARY:
                return mContext.getString(R.string.libkbd_dic_name_wiktionary);
            case DIC_GOOGLE:
            default:
                return mContext.getString(R.string.libkbd_dic_name_google);
        }
    }

    /** The address that looks the word up in the dictionary. */
    public String mQueryUrl(int dicType, String word) {
        String w;
        try {
            w = URLEncoder.encode(word == null ? "" : word, "UTF-8");
        } catch (Exception e) {
            w = "";
        }
        switch (dicType) {
            case DIC_NAVER_EN:
                return "https://en.dict.naver.com/#/search?query=" + w;
            case DIC_NAVER_JA:
                return "https://ja.dict.naver.com/#/search?query=" + w;
            case DIC_BAIDU:
                return "https://www.baidu.com/s?wd=" + w;
            case DIC_CAMBRIDGE:
                return "https://dictionary.cambridge.org/dictionary/english/" + w;
            case DIC_MERRIAM_WEBSTER:
                return "https://www.merriam-webster.com/dictionary/" + w;
            case DIC_WIKTIONARY:
                return "https://en.wiktionary.org/wiki/" + w;
            case DIC_GOOGLE:
            default:
                return "https://www.google.com/search?q=" + w;
        }
    }

    /** One English word a day, the same all day. */
    public String getTodayWord() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return TODAY_WORDS[day % TODAY_WORDS.length];
    }
}
