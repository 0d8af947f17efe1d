/*
 * Builds and serves the app's language catalogue from three static string tables, one row per
 * language, with columns addressed by the IDX_ constants. A single instance, created lazily
 * through getInstance, turns the rows into LangData once at construction: the priority rows come
 * first in table order, followed by the remaining rows sorted with a Collator. This yields two
 * lists, one for translation and one for conversation, and lookups by code return clone() results
 * from them. getLandData copies a list and fills in each entry's title in the UI language, and
 * showLangList puts those titles in a popup whose pick goes back through OnLangSelectChanged.
 * Names for the three Chinese variants come from string resources where found, since Locale is
 * given codes such as zh_CN.
 */
package com.alvolor.talkingtranslator.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.alvolor.talkingtranslator.RManager.ResourceHelper;
import com.alvolor.talkingtranslator.util.TextHelper;
import com.alvolor.talkingtranslator.util.LocaleUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LangManager {
	private static LangManager mInstance = null;
	/**
	 * Rows that head both lists, kept in this order rather than sorted. Column 0 holds an English
	 * name that no IDX_ constant addresses; the rest follow the IDX_ layout below. The Chinese
	 * rows use codes with a region part (zh_CN, zh_TW), which getLangData and mLocaledCountryTitle
	 * match case-insensitively.
	 */
	private final static String[][] mPriorityLanguages = new String[][] {
        {"English", "en", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_eng", "eng", "en_US", "en-US", "en"},
        {"Chinese", "zh_CN", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_chn", "chi_sim", "cn_MA", "cmn-CN", "zh-CHS"},
        {"Chinese", "zh_TW", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_tpe", "chi_tra", "zh_TW", "cmn-TW", "zh-CHT"},
        {"Korean", "ko", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_kor", "kor", "ko_KR", "ko-KR", "ko"},
        {"Japanese", "ja", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_jpn", "jpn", "ja_JP", "ja-JP", "ja"},
        {"Russian", "ru", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_rus", "rus", "ru_RU", "ru-RU", "ru"},
        {"Vietnamese", "vi", "TRUE", "TRUE", "FALSE", "TRUE", "FALSE", "flag_vnm", "vie", "vi_VN", "vi-VN", "vi"},
        {"Thai", "th", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_tha", "tha", "th_TH", "th-TH", "th"},
        {"Indonesian", "id", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_idn", "ind", "id_ID", "id-ID", "id"},
        {"Spanish", "es", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_esp", "spa", "es_ES", "es-ES", "es"},
        {"French", "fr", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_fra", "fra", "fr_FR", "fr-FR", "fr"},
        {"Arabic", "ar", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_ara", "ara", "ar_EG", "ar-XA", "ar"}
	};

    /**
     * Column indexes into every row of the three tables. The boolean columns (IDX_TRANSRATE to
     * IDX_VOICE) are read as true only for the text "TRUE", ignoring case. The string columns from
     * IDX_FLAG on are handed to LangData as they are, except an empty flag, which becomes
     * "flag_eng".
     */
    public static final int IDX_LANGCODE        = 1;
    public static final int IDX_TRANSRATE       = 2;
    public static final int IDX_OCR             = 3;
    public static final int IDX_HANDWRITE       = 4;
    public static final int IDX_TTS             = 5;
    public static final int IDX_VOICE           = 6;
    public static final int IDX_FLAG            = 7;
    public static final int IDX_OCR_FILE        = 8;
    public static final int IDX_DICTATION       = 9;
    public static final int IDX_TTS_LANG        = 10;
    public static final int IDX_BING_LANG       = 11;

        /**
         * Rows that follow the priority rows in the translation list. addLangauge sorts them, so
         * their order here does not matter. Several rows leave string columns empty, and those
         * empty values reach LangData unchanged.
         */
        private final static String[][] mLanguages = new String[][] {

        {"German", "de", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_deu", "deu", "de_DE", "de-DE", "de"},
        {"Italian", "it", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",   "flag_ita", "ita", "it_IT", "it-IT", "it"},
        {"Turkish", "tr", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",   "flag_tur", "tur", "tr_TR", "tr-TR", "tr"},

        {"Afrikaans", "af", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_afr", "afr", "af-ZA", "af-ZA", ""},
        {"Albanian", "sq", "TRUE", "TRUE", "FALSE", "TRUE", "TRUE",    "flag_alb", "sqi", "sq-AL", "sq-AL", ""},
        {"Amharic", "am", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",  "", "", "", "am-ET", ""},
        {"Armenian", "hy", "TRUE", "FALSE", "FALSE", "TRUE", "FALSE",  "flag_arm", "", "", "hy-AM", ""},
        {"Azerbaijani", "az", "TRUE", "TRUE", "FALSE", "FALSE", "FALSE",  "flag_aze", "aze", "", "az-AZ", ""},
        {"Basque", "eu", "TRUE", "TRUE", "TRUE", "FALSE", "TRUE",  "flag_bas", "eus", "", "eu-ES", ""},
        {"Burmese", "my", "TRUE", "FALSE", "FALSE", "TRUE", "FALSE",  "flag_bur", "", "", "my-MM", ""},
        {"Belarusian", "be", "TRUE", "TRUE", "TRUE", "FALSE", "FALSE",  "flag_bel", "bel", "", "be-BY", ""},
        {"Bengali", "bn", "TRUE", "TRUE", "FALSE", "TRUE", "TRUE",  "flag_ben", "ben", "", "bn-IN", ""},
        {"Bosnian", "bs", "TRUE", "FALSE", "TRUE", "TRUE", "FALSE",  "flag_bos", "", "", "bs-BA", "bs-Latn"},
        {"Bulgarian", "bg", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",  "flag_bgr", "bul", "", "bg-BG", "bg"},
        {"Catalan", "ca", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",  "flag_cat", "cat", "ca_ES", "ca-ES", "ca"},
        {"Cebuano", "ceb", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",  "flag_ceb", "", "", "ceb-PH", ""},
        {"Croatian", "hr", "TRUE", "TRUE", "FALSE", "TRUE", "FALSE",  "flag_hrv", "hrv", "hrv-HRV", "hr-HR", "hr"},
        {"Czech", "cs", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",  "flag_cze", "ces", "cs_CZ", "cs-CZ", "cs"},
        {"Danish", "da", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_dnk", "dan", "da_DK", "da-DK", "da"},
        {"Dutch", "nl", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_nld", "nld", "nl_NL", "nl-NL", "nl"},
        {"Esperanto", "eo", "TRUE", "TRUE", "TRUE", "FALSE", "FALSE",    "flag_epo", "epo", "", "eo-001", ""},
        {"Estonian", "et", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_est", "est", "", "et-EE", "et"},
        {"Filipino", "fil", "TRUE", "FALSE", "FALSE", "TRUE", "FALSE",    "flag_fil", "", "", "fil-PH", ""},
        {"Finnish", "fi", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_fin", "fin", "fi_FI", "fi-FI", "fi"},
        {"Galician", "gl", "TRUE", "TRUE", "TRUE", "FALSE", "TRUE",    "flag_gal", "glg", "", "gl_ES", ""},
        {"Georgian", "ka", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_geo", "", "", "ka-GE", ""},
        {"Greek", "el", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_grc", "ell", "el_GR", "el-GR", "el"},
        {"Gujarati", "gu", "TRUE", "FALSE", "TRUE", "TRUE", "FALSE",    "flag_guj", "", "", "gu-IN", ""},
        {"Haitian Creole", "ht", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",    "flag_hai", "", "", "ht-HT", "ht"},
        {"Hausa", "ha", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_hau", "", "", "ha-NG", ""},
        {"Hebrew", "he", "TRUE", "TRUE", "TRUE", "FALSE", "TRUE",    "flag_heb", "heb", "he_IL", "he_IL", "he"},
        {"Hindi", "hi", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_hin", "hin", "hi_IN", "hi-IN", "hi"},
        {"Hungarian", "hu", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_hun", "hun", "hu_HU", "hu-HU", "hu"},
        {"Icelandic", "is", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_ice", "isl", "", "is-IS", ""},
        {"Igbo", "ig", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_igb", "", "", "ig-NG", ""},
        {"Irish", "ga", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",    "flag_irl", "", "", "ga-IE", ""},
        {"Javanese", "jv", "TRUE", "FALSE", "TRUE", "TRUE", "FALSE",    "flag_jav", "", "", "jv-ID", ""},
        {"Kannada", "kn", "TRUE", "TRUE", "TRUE", "TRUE","FALSE",    "flag_kan", "kan", "", "kn-IN", ""},
        {"Kazakh", "kk", "TRUE", "FALSE", "FALSE", "FALSE", "TRUE",    "", "", "", "kk-KZ", ""},
        {"Khmer", "km", "TRUE", "FALSE", "FALSE", "TRUE", "TRUE",    "flag_khm", "", "", "km-KH", ""},
        {"Kurd\u00ee", "ku", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_khm", "", "", "ku-TR", ""},
        {"Kyrgyz", "ky", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "", "", "", "ky-KG", ""},
        {"Lao", "lo", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_lao", "", "", "lo-LA", ""},
        {"Latin", "la", "TRUE", "FALSE", "TRUE", "TRUE", "TRUE",    "flag_lat", "", "", "la-VA", ""},
        {"Latvian", "lv", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_lva", "lav", "", "lv-LV", "lv"},
        {"Lithuanian", "lt", "TRUE", "TRUE", "TRUE", "FALSE", "FALSE",    "flag_ltu", "lit", "", "lt-LT", "lt"},
        {"Macedonian", "mk", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_mkd", "mkd", "", "mk-MK", ""},
        {"Malay", "ms", "TRUE", "TRUE", "FALSE", "FALSE", "FALSE",    "flag_mys", "msa", "ms_MY", "ms-MY", "ms"},
        {"Malayalam", "ml", "TRUE", "FALSE", "FALSE", "TRUE", "TRUE",    "", "", "", "ml-IN", ""},
        {"Maltese", "mt", "TRUE", "TRUE", "TRUE", "FALSE", "FALSE",    "flag_mal", "mlt", "", "mt-MT", "mt"},
        {"Maori", "mi", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",    "flag_mao", "", "", "mi-NZ", ""},
        {"Marathi", "mr", "TRUE", "FALSE", "TRUE", "TRUE", "TRUE",    "flag_mar", "", "", "mr-IN", ""},
        {"Mongolian", "mn", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",    "flag_mon", "", "", "mn-MN", ""},
        {"Nepali", "ne", "TRUE", "FALSE", "FALSE", "TRUE", "TRUE",    "flag_nep", "", "", "ne-NP", ""},
        {"Norwegian", "no", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_nor", "nor", "no_NO", "nb-NO", "no"},
        {"Persian", "fa", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",    "flag_per", "", "", "fa-IR", "fa"},
        {"Polish", "pl", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_pol", "pol", "pl_PL", "pl-PL", "pl"},
        {"Portuguese", "pt", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_prt", "por", "pt_PT", "pt-PT", "pt"},
        {"Punjabi", "pa", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",    "flag_pun", "", "", "pa-Guru-IN", ""},
        {"Romanian", "ro", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_rou", "ron", "ro_RO", "ro-RO", "ro"},
        {"Serbian", "sr", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_seb", "srp", "", "sr-RS", "sr-Cyrl"},
        {"Sinhala", "si", "TRUE", "FALSE", "FALSE", "TRUE", "FALSE",    "", "", "", "si-LK", ""},
        {"Slovak", "sk", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_svk", "slk", "sk_SK", "sk-SK", "sk"},
        {"Slovenian", "sl", "TRUE", "TRUE", "TRUE", "FALSE", "FALSE",    "flag_slo", "slv", "", "sl-SI", "sl"},
        {"Somali", "so", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",    "flag_som", "", "", "so-SO", ""},
        {"Swahili", "sw", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_swa", "swa", "", "sw-KE", ""},
        {"Swedish", "sv", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_swe", "swe", "sv_SE", "sv-SE", "sv"},
        {"Tajik", "tg", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "", "", "", "tg-TJ", ""},
        {"Tamil", "ta", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_tam", "tam", "", "ta-IN", ""},
        {"Telugu", "te", "TRUE", "TRUE", "TRUE", "TRUE", "FALSE",    "flag_tel", "tel", "", "te-IN", ""},
        {"Hawai", "haw", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "", "", "", "haw-US", ""},
        {"Ukrainian", "uk", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_ukr", "ukr", "uk_UA", "uk-UA", "uk"},
        {"Uzbekistan", "uz", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_uzb", "uzb", "", "uz-UZ", ""},
        {"Urdu", "ur", "TRUE", "FALSE", "FALSE", "TRUE", "FALSE",    "flag_urd", "", "", "ur-IN", "ur"},
        {"Welsh", "cy", "TRUE", "FALSE", "TRUE", "TRUE", "FALSE",    "flag_wel", "", "", "cy-GB", "cy"},
        {"Yiddish", "yi", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_yid", "", "", "yi-CN", ""},
        {"Yoruba", "yo", "TRUE", "FALSE", "FALSE", "FALSE", "FALSE",    "flag_yor", "", "", "yo-NG", ""},
        {"Zulu", "zu", "TRUE", "FALSE", "TRUE", "FALSE", "TRUE",    "flag_zul", "", "", "zu-ZA", ""}
    };

    /**
     * Rows added after the priority rows, in the conversation list only. zh_HK appears nowhere
     * else, so getByLangCode("zh_HK") returns null while getByLangCodeForConversation finds it.
     */
    private final static String[][] mConversationLanguages = new String[][] {
        {"Chinese", "zh_HK", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "", "", "zh_HK", "yue-HK", ""},
        {"German", "de", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_deu", "deu", "de-DE", "de-DE", "de"},
        {"Italian", "it", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_ita", "ita", "it_IT", "it-IT", "it"},
        {"Turkish", "tr", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE", "flag_tur", "tur", "tr_TR", "tr-TR", "tr"},
        {"Mongolian", "mn", "TRUE", "FALSE", "TRUE", "FALSE", "FALSE",  "flag_mon", "", "", "mn-MN", ""},
        {"Portuguese", "pt", "TRUE", "TRUE", "TRUE", "TRUE", "TRUE",    "flag_prt", "por", "pt_PT", "pt-PT", "pt"}
    };

	/*************************************************************************
	 * LangData
	 *************************************************************************/
	private ArrayList<LangData> mConversationLangs;
	/**
	 * Built once by setLocaleData. The public methods hand out clone() results of its entries
	 * rather than the stored objects.
	 */
	private ArrayList<LangData> mSupportLangs;
	private Context mContext;

    
    /**
     * Orders entries by mLocaledTitle with a Collator for the default locale at the time this
     * instance is created, so the order follows that locale's rules instead of plain char codes.
     */
    private final Comparator<LangData> myComparator = new Comparator<LangData>() {
        private final Collator   collator = Collator.getInstance();

        @Override
        public int compare(LangData object1, LangData object2) {
            return collator.compare(object1.mLocaledTitle, object2.mLocaledTitle);
        }
    };
	
	/*************************************************************************
	 * Construct
	 *************************************************************************/
	private LangManager(Context context) {
		// Keeps the application context, so the long-lived singleton holds no reference to the
		// caller's Activity. The lists are built here, so the names stored by getLangData reflect
		// the UI locale at first use, while getLandData recomputes mLocaledTitle on each call.
		mContext = context.getApplicationContext();
		setLocaleData();
	}
	
	/**
	 * Lazily creates the one instance; synchronized so two threads can't both construct it. The
	 * context only matters on the first call, and later calls ignore it.
	 */
	public static synchronized LangManager getInstance(Context context) {
        if (mInstance == null) {
        	mInstance = new LangManager(context);
        }
        
        return mInstance;
    }
    
    // setting for all languages
    private void addPriorityLanguages(List<LangData> Languages) {
    	// Appends one LangData per priority row, in table order, without sorting.
    	int i, nLanguages = mPriorityLanguages.length;
    	LangData ld = null;

        for (i = 0; i < nLanguages; i++) {
        	ld = getLangData(mPriorityLanguages[i]);
            Languages.add(ld);
        }

   }
    
    // setting for all languages
    private void addLangauge(List<LangData> Languages, String[][] srcLanguageData) {
    	// Converts the rows into a separate list, sorts it with myComparator and appends it after
    	// whatever Languages already holds, so the priority rows stay on top.
    	int i, nLanguages = srcLanguageData.length;
    	ArrayList<LangData> langDataList = new ArrayList<LangData>();
    	
        for (i = 0; i < nLanguages; i++) {
        	langDataList.add(getLangData(srcLanguageData[i]));
            // Sorting inside the loop re-sorts after every add; the final order is the same as one
            // sort after the loop.
            Collections.sort(langDataList, myComparator);
        }
        Languages.addAll(langDataList);
        
   }

	/**
	 * Looks up a Chinese variant's name in string resources. The resource name is a prefix picked
	 * from src_lang_code plus dst_lang_code lowercased: src "zh_TW" with dst "ko" gives
	 * "str_chnise_traditional_ko". Returns null when either code is empty.
	 */
	private String getChinesLang(String src_lang_code, String dst_lang_code) {
		String chinesLang = null;
		String current_lang_code = "";

		if (!TextUtils.isEmpty(src_lang_code)
				&& !TextUtils.isEmpty(dst_lang_code)) {
			String dst_lang = dst_lang_code.toLowerCase(Locale.getDefault());

			// Codes other than the three Chinese ones leave the prefix empty, so the name is just
			// the lowercased destination code.
			if (src_lang_code.equalsIgnoreCase("zh_cn"))
				current_lang_code = "str_chnise_smplified_";
			else if (src_lang_code.equalsIgnoreCase("zh_tw"))
				current_lang_code = "str_chnise_traditional_";
			else if (src_lang_code.equalsIgnoreCase("zh_hk"))
				current_lang_code = "str_chnise_cantonese_";

			// A failed lookup is only logged, which leaves chinesLang null so the English fallback
			// below runs.
			try {
				chinesLang = mContext.getResources().getString(
						ResourceHelper.findResourceId(mContext, "string",
								current_lang_code + dst_lang));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Retries with the "en" suffix, e.g. "str_chnise_traditional_en". This call is outside
			// the try, so a failure here propagates to the caller.
			if (TextUtils.isEmpty(chinesLang)) {
				dst_lang = "en";
				chinesLang = mContext.getResources().getString(
						ResourceHelper.findResourceId(mContext, "string",
								current_lang_code + dst_lang));
			}

		}

		return chinesLang;

	}

	/**
	 * Turns one table row into LangData. The English title comes from the Locale in English. The
	 * local title comes from the default locale, unless the UI locale is plain English, in which
	 * case it stays empty. Chinese rows override both: the local title comes from getChinesLang
	 * when found, and the English title is fixed.
	 */
	private LangData getLangData(String[] srcLangData) {
		LangData ld = null;
		String country = "";
		String country_local = "";
		String lang = getLangCode();
		// True only for a locale equal to Locale.ENGLISH, i.e. language en with no country; en_US
		// does not count.
		boolean isMainLang = LocaleUtils.getLocale(mContext).equals(Locale.ENGLISH);
		// Built from the raw code, so zh_CN becomes a single language part rather than a language
		// plus a country. The Chinese branches below replace the names this would give.
		Locale locale = new Locale(srcLangData[IDX_LANGCODE]);
		String strFlag;


		// Rows with no flag name fall back to the English flag.
		if (!TextHelper.isEmptyStr(srcLangData[IDX_FLAG]))	strFlag = srcLangData[IDX_FLAG];
		else strFlag = "flag_eng";
		
		if (!isMainLang)
			country = locale.getDisplayLanguage();
		
		country_local = locale.getDisplayLanguage(Locale.ENGLISH);
		
		if (srcLangData[IDX_LANGCODE].equalsIgnoreCase("zh_CN")) {
			String tmp = getChinesLang(srcLangData[IDX_LANGCODE], lang);
			// Keeps the default-locale name when no resource name is found.
			if (tmp != null)
				country = tmp;
			country_local = "Chinese(Simplified)";
		} else if (srcLangData[IDX_LANGCODE].equalsIgnoreCase("zh_TW")) {
			String tmp = getChinesLang(srcLangData[IDX_LANGCODE], lang);
			if (tmp != null)
				country = tmp;
			country_local = "Chinese(Traditional)";
		} else if (srcLangData[IDX_LANGCODE].equalsIgnoreCase("zh_HK")) {
			String tmp = getChinesLang(srcLangData[IDX_LANGCODE], lang);
			if (tmp != null)
				country = tmp;
			country_local = "Cantonese";
		} 
		
		// Arguments follow the table columns in order. "TRUE" in any case gives true, and every
		// other value gives false.
		ld = new LangData(srcLangData[IDX_LANGCODE], 
						country_local, country, 
						srcLangData[IDX_TRANSRATE].equalsIgnoreCase("TRUE"),     //mTransrate
						srcLangData[IDX_OCR].equalsIgnoreCase("TRUE"),      //mOCR
						srcLangData[IDX_HANDWRITE].equalsIgnoreCase("TRUE"),      //mHandWrite
						srcLangData[IDX_TTS].equalsIgnoreCase("TRUE"), 
						srcLangData[IDX_VOICE].equalsIgnoreCase("TRUE"), 
						strFlag, 
						srcLangData[IDX_OCR_FILE],
						srcLangData[IDX_DICTATION],
						srcLangData[IDX_TTS_LANG],
						srcLangData[IDX_BING_LANG]);
		
		return ld;
	}

	private boolean isFilipinos(String mLangCode) {
		if ("tl".equalsIgnoreCase(mLangCode) ||
				"fil".equalsIgnoreCase(mLangCode))
			return true;
		else
			return false;
		
	}
	/**
	 * Linear scan that returns a clone of the first entry whose code matches, ignoring case, or
	 * null when none does. For tl or fil, an entry coded either tl or fil matches, so searching
	 * for tl finds the Filipino row coded fil.
	 */
	private LangData searchLangCode(String mLangCode, List<LangData> langList) {
		int i, nLanguages = langList.size();
    	
    	for (i = 0; i < nLanguages; i++) {
			if (isFilipinos(mLangCode)) {
				// "tl" and "fil" are treated as the same language
				if (langList.get(i).lang_code.equalsIgnoreCase("tl") ||
						langList.get(i).lang_code.equalsIgnoreCase("fil"))
					return langList.get(i).clone();
			} else if (langList.get(i).lang_code.equalsIgnoreCase(mLangCode))
    			return langList.get(i).clone();
    	}
    	return null;
		
	}

	/**
	 * Skips rebuilding when both lists already hold entries. Each list gets the priority rows
	 * first, then its own sorted rows: translation uses mLanguages, and conversation uses
	 * mConversationLanguages.
	 */
	private void setLocaleData() {
	    
	    // check ArrayList not null
	    if (mSupportLangs != null && 
	    		mSupportLangs.size() > 0 &&
	    		mConversationLangs != null &&
	    		mConversationLangs.size() > 0 )
	    	return;
	    
	    // for translate supported languages
	    mSupportLangs = new ArrayList<LangData>();
	    
	    // for conversation available languages
	    mConversationLangs = new ArrayList<LangData>();
		
		addPriorityLanguages(mSupportLangs);
		addLangauge(mSupportLangs, mLanguages);

		addPriorityLanguages(mConversationLangs);
		addLangauge(mConversationLangs, mConversationLanguages);
	}
	
	/*************************************************************************
	 * public functions
	 *************************************************************************/
	
	public LangData getByLangCode(String mLangCode) {
		// Searches the translation list only. Returns null for an unknown code or for one that is
		// only in the conversation table.
		return searchLangCode(mLangCode, mSupportLangs);
		
	}

	public LangData getByLangCodeForConversation(String mLangCode) {
		return searchLangCode(mLangCode, mConversationLangs);
		
	}

	/**
	 * Returns fresh clones, so callers can change mLocaledTitle without touching the stored lists.
	 * searchCondition 2 or 3 picks the conversation list, with 3 dropping entries whose TTS
	 * language code is empty; any other value picks the translation list.
	 */
	public ArrayList<LangData> getLandData(final int langType, 
			LangData firstCountry, 
			int searchCondition) {
		ArrayList<LangData> firstList = new ArrayList<LangData>();
		
		/*********************************************
		 * Set SupportLanguages
		 *********************************************/
		
		// setting list for User Selectable; 2 and 3 select the conversation list, 3 only playable entries
		if (searchCondition == 2 ||
				searchCondition == 3) {	// for conversation
			
			for (LangData country:mConversationLangs) {
				if (searchCondition == 3 &&
						TextUtils.isEmpty(country.mTTS_lang_code))
					continue;
					
				firstList.add(country.clone());
			}
			
		} else {
			for (LangData country:mSupportLangs) {
				firstList.add(country.clone());
			}
		}
		
		// add Tranlated String
		int i = 0;
		// i tracks the position of country, so firstList.get(i) is the same object. Each title is
		// recomputed in the current UI language.
		for (LangData country:firstList) {
			Locale locale = new Locale(country.lang_code);
			firstList.get(i).mLocaledTitle = mLocaledCountryTitle(locale, LocaleUtils.getLanguage(mContext));
			i++;
		}
		
		return firstList;
	}
	
    /**
     * Shows the selectable languages of langType in a popup list under anchor, the selected one (if
     * any) marked, and hands the picked one to listener with langType.
     */
    public void showLangList(final View anchor, final int langType, LangData selected, final OnLangSelectChanged listener) {
        // Condition 0 selects the full translation list.
        final ArrayList<LangData> list = getLandData(langType, selected, 0);
        ArrayList<String> titles = new ArrayList<String>();
        int selectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            LangData data = list.get(i);
            // Falls back to the English title when no localized one was set.
            titles.add(TextUtils.isEmpty(data.mLocaledTitle) ? data.mEngTitle : data.mLocaledTitle);
            // Matched by exact, case-sensitive code, so selected only needs the same lang_code,
            // not the same object.
            if (selected != null && data.lang_code.equals(selected.lang_code)) selectedIndex = i;
        }
        final ListPopupWindow popup = new ListPopupWindow(anchor.getContext());
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<String>(anchor.getContext(), android.R.layout.simple_list_item_single_choice, titles));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before the callback. list.get(position) hands back the clone built for
                // this popup.
                popup.dismiss();
                if (listener != null) listener.onChanged(langType, list.get(position));
            }
        });
        popup.show();
        // The list view only exists after show(), so choice mode, check mark and scroll position
        // are applied here. The null check covers a popup that did not open.
        if (selectedIndex >= 0 && popup.getListView() != null) {
            popup.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            popup.getListView().setItemChecked(selectedIndex, true);
            popup.setSelection(selectedIndex);
        }
    }

    /**
     * Returns the UI language, adding the region only for Chinese. zh with country TW gives
     * "zh_TW", while zh with any other country (e.g. SG) stays "zh".
     */
    public String getLangCode() {
		String lang = LocaleUtils.getLocale(mContext).getLanguage();
		
		if (lang.equalsIgnoreCase("zh")) {
			if (LocaleUtils.getLocale(mContext).getCountry().equalsIgnoreCase("cn"))
				lang += "_CN";
			else if (LocaleUtils.getLocale(mContext).getCountry().equalsIgnoreCase("tw"))
				lang += "_TW";
			else if (LocaleUtils.getLocale(mContext).getCountry().equalsIgnoreCase("hk"))
				lang += "_HK";
			
		}
		
		return lang;
	}
    
    // country name = english, locale = target local
    public String mLocaledCountryTitle(Locale country, String toLang) {
    	// toLang names the language to display in. zh_CN and zh_TW map to the built-in Chinese
    	// locales, and other values become a language-only Locale.
    	Locale trans = new Locale(toLang);
		
		if (toLang.equalsIgnoreCase("zh_CN"))
			trans = Locale.SIMPLIFIED_CHINESE;
		if (toLang.equalsIgnoreCase("zh_TW"))
			trans = Locale.TRADITIONAL_CHINESE;
					
		String lang = country.getDisplayLanguage(trans);
		// new Locale lowercases the code, so zh_CN arrives here as "zh_cn"; hence the
		// case-insensitive checks below.
		String langCode = country.getLanguage();

		if (langCode.equalsIgnoreCase("zh_CN") || 
				langCode.equalsIgnoreCase("zh_TW") || 
				langCode.equalsIgnoreCase("zh_HK")) {
			// Resource names override the Locale name. Only if the lookup gives null is a tag
			// built by swapping the underscore, e.g. "zh_cn" to "zh-Hans-cn", and its display name
			// used instead.
			String tmp = getChinesLang(langCode, toLang);
			if (tmp == null)
				tmp = Locale.forLanguageTag(langCode.replace("_", "-Hans-")).getDisplayName(trans);
			if (tmp != null)
				lang = tmp;
		}
		
		return lang;
	}
	    
}
