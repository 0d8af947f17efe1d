/*
 * Defines the keyboard's fixed language catalog: string codes, integer ids, grouping arrays read
 * by the static predicates, and the shared supportedLanguages instances. Code and id convert
 * through codesById with case-insensitive matching. Device-locale lookups try an exact code match
 * first, then a language prefix, and finally fall back to English. Each Language caches its id at
 * construction and carries a mutable enabled flag. The objects in supportedLanguages are shared
 * state, so LanguageRepository's setEnabled calls on them change what every other reader sees.
 */
package com.obdevan.keyboard.keyboard.data;

import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.Locale;

/**
 * 언어 정보를 저장 <br>
 */
public class Language {
	
	public static final String CODE_ENGLISH = "en_us";
	
	public static final String CODE_KOREAN = "ko";
	public static final String CODE_CHINESE_CN = "zh_cn";
	public static final String CODE_CHINESE_TW = "zh_tw";
	public static final String CODE_JAPANESE = "ja_jp";

	public static final String CODE_INDONESIAN = "id_id";
	public static final String CODE_RUSSIAN = "ru_ru";
	public static final String CODE_MALAYSIAN = "ms_my";
	public static final String CODE_FRENCH = "fr_fr";
	public static final String CODE_SPANISH = "es_es";

	public static final String CODE_ITALIAN = "it_it";

	public static final String CODE_GERMANY = "de_de";
	public static final String CODE_PORTUGUESE_PT = "pt_pt";
	public static final String CODE_TURKISH ="tr_tr";
	public static final String CODE_ARABIC ="ar_ae";
	public static final String CODE_VIETNAMESE ="vi_vn";
	public static final String CODE_PORTUGUESE_BR ="pt_br";


	public static final String VERSION_REQUIRED = "required";

	/**
	 * Each ID value must equal the index of its code in codesById, because getLanguageIdByCode
	 * returns that index and getLanguageCodeById reads from it; e.g. ID_JAPANESE 4 is
	 * codesById[4].
	 */
	public static final int ID_KOREAN = 0;
	public static final int ID_ENGLISH_US = 1;
	public static final int ID_CHINESE_CN = 2;
	public static final int ID_CHINESE_TW = 3;
	public static final int ID_JAPANESE = 4;

	public static final int ID_INDONESIAN = 5;
	public static final int ID_RUSSIAN = 6;
	public static final int ID_MALAYSIAN = 7;
	public static final int ID_FRENCH = 8;
	public static final int ID_SPANISH = 9;

	public static final int ID_ITALIAN =10;

	public static final int ID_GERMANY =11;
	public static final int ID_PORTUGUESE_PT =12;
	public static final int ID_TURKISH =13;
	public static final int ID_ARABIC =14;
	public static final int ID_VIETNAMESE =15;
	public static final int ID_PORTUGUESE_BR =16;


	/**
	 * Returned by getLanguageIdByCode for a code absent from codesById; getLanguageIdByLocale
	 * compares against the literal -1 instead of this name.
	 */
	public static final int ID_UNKNOWN = -1;


	public final String code; // 언어 코드 (예 : ko, en_us, zh_cn, zh_tw)
	public final String abbreviation; // 약어
	public final String nameEnglish; // 언어의 영문 이름
	public final String nameLocale; // 언어의 해당 국가 이름
	public boolean mEnabled; // 현재 켜진 언어
	public final boolean isAlwaysEnabled; // 항상 켜진 상태로 유지되는 언어

	/**
	 * The constructor replaces this 0 with the looked-up id; getId repeats the lookup whenever the
	 * cached value is negative.
	 */
	public int cachedId = 0;
	public boolean idCached = false;

	/**
	 * Position defines the id: index i is the id returned for that code, so inserting an entry
	 * mid-array renumbers every later language.
	 */
	public static final String[] codesById = new String[]{
		CODE_KOREAN,
		CODE_ENGLISH, // English (US)
		CODE_CHINESE_CN, // 간체 중국어
		CODE_CHINESE_TW, // 번체 중국어
		CODE_JAPANESE, //일본어

		CODE_INDONESIAN, //인도네시안
		CODE_RUSSIAN, //러시안
		CODE_MALAYSIAN, //말레이어
		CODE_FRENCH, //프렌치
		CODE_SPANISH, //스페인어

		CODE_ITALIAN,//이탈리안

		CODE_GERMANY,//독어
		CODE_PORTUGUESE_PT,//Portuguese(PT)
		CODE_TURKISH,//터키어
		CODE_ARABIC,//아랍어
		CODE_VIETNAMESE,//베트남어
		CODE_PORTUGUESE_BR,//Portuguese(BR)
	};

	public static String[] NEED_DISPLAY_NAME_LANGUAGE = new String[]{
			CODE_CHINESE_CN,
			CODE_MALAYSIAN,
			CODE_INDONESIAN,
			CODE_FRENCH,
			CODE_SPANISH,
			CODE_ITALIAN,
			CODE_GERMANY,
			CODE_PORTUGUESE_PT,
			CODE_TURKISH,
			CODE_ARABIC,
			CODE_VIETNAMESE,
			CODE_PORTUGUESE_BR,
	};

	/**
	 * Checked case-insensitively by isAlpabetLanguage, which the constructor also calls.
	 */
	public static final String[] alphabetCodes = new String[]{
		CODE_ENGLISH,
		CODE_INDONESIAN, //인도네시안
		CODE_MALAYSIAN, //말레이어
		CODE_FRENCH, //프렌치
		CODE_SPANISH, //스페인어
		CODE_ITALIAN,//이탈리안
		CODE_GERMANY,//독어
		CODE_PORTUGUESE_PT,
		CODE_TURKISH,//터키어
		CODE_VIETNAMESE,//베트남어
		CODE_PORTUGUESE_BR
	};
	public static final String[] europeanCodes = new String[]{
			CODE_FRENCH, //프렌치
			CODE_SPANISH, //스페인어
			CODE_GERMANY,//독어
			CODE_PORTUGUESE_PT,
			CODE_PORTUGUESE_BR,
			CODE_ITALIAN,
			CODE_TURKISH//터키어
	};

	/**
	 * Starts as VERSION_REQUIRED; setVersion replaces only dictionaryVersion, so gestureVersion
	 * changes only by direct assignment.
	 */
	public String dictionaryVersion = VERSION_REQUIRED;
	public String gestureVersion = VERSION_REQUIRED;

	public static String[] needConvertingCodes = new String[]{
		CODE_CHINESE_CN,
		CODE_CHINESE_TW,
	};
	public static String[] chineseCodes = new String[]{
		CODE_CHINESE_CN,
		CODE_CHINESE_TW
	};

	// 코드 목록 배열들이 초기화된 뒤에 생성되어야 함
	public static Language[] supportedLanguages = new Language[]{
		new Language(CODE_KOREAN, Locale.KOREA.getDisplayLanguage(Locale.KOREAN), Locale.KOREA.getDisplayLanguage(Locale.KOREAN), true, "\u3131\u3134\u3137"),
		getEngLanguage(),
		new Language(CODE_CHINESE_CN, "\u7b80\u4f53\u4e2d\u6587", "\u7b80\u4f53\u4e2d\u6587", true, "\u8fd4\u56de"),
		new Language(CODE_CHINESE_TW, "\u7e41\u4f53\u4e2d\u6587", "\u7e41\u4f53\u4e2d\u6587", true, "\u8fd4\u56de"),
		new Language(CODE_INDONESIAN, "Bahasa Indonesia", "Bahasa Indonesia", true, "ABC"),
		new Language(CODE_RUSSIAN, "\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "\u0440\u0443\u0441\u0441\u043a\u0438\u0439", true, "\u0410\u0411\u0412"),
		new Language(CODE_MALAYSIAN, "Bahasa Malaysia", "Bahasa Malaysia", true, "ABC"),
		new Language(CODE_FRENCH, "Fran\u00e7ais", "French", true, "Fr"),
		new Language(CODE_SPANISH, "Espa\u00f1ol", "Spanish", true, "Es"),
		new Language(CODE_ITALIAN, "Italiano", "Italian", true, "It"),
		new Language(CODE_GERMANY, "Deutsch", "Germany", true, "De"),
		new Language(CODE_PORTUGUESE_PT, "Portugu\u00eas(PT)", "Portuguese(PT)", true, "Pt"),
		new Language(CODE_PORTUGUESE_BR, "Portugu\u00eas(BR)", "Portuguese(BR)", true, "Pt"),
		new Language(CODE_TURKISH, "T\u00fcrk\u00e7e", "Turkish", true, "Tr"),
		new Language(CODE_ARABIC, "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "Arabic", true, "Ar"),
		new Language(CODE_VIETNAMESE, "Ti\u1ebfng Vi\u1ec7t", "Vietnamese", true, "Vi")
	};

	/**
	 * Case-insensitive membership in alphabetCodes; a null code matches nothing and gives false.
	 */
	public static boolean isAlpabetLanguage(String code){
		int length = alphabetCodes.length;
		for (int i = 0; i < length; i++) {
			if(alphabetCodes[i].equalsIgnoreCase(code)){
				return true;
			}
		}
		return false;
	}
	public static boolean isRtlLanguage(String code) {
		if (code == null) {
			return false;
		} else {
			// Prefix test after lowercasing, so "ar_ae", "AR" and any other code starting with ar
			// count as right-to-left.
			return code.toLowerCase().startsWith("ar");
		}
	}
	public static boolean isEuropeanLanguage(String code)
	{
		int length = europeanCodes.length;
		for(int i = 0; i < length; i++)
		{
			if(europeanCodes[i].equalsIgnoreCase(code))
				return true;
		}
		return false;
	}
	/** The language's own name (e.g. "Deutsch") for a supported code, else null. */
	public static String getLanguageNameStringByCode(String code){
		// Matching is case-sensitive, unlike getLanguageIdByCode; codes that are in codesById but
		// not in supportedLanguages, such as CODE_JAPANESE, return null.
		for (Language language : supportedLanguages) {
			if (language.code.equals(code)) return language.nameLocale;
		}
		return null;
	}

	/** The language's short label (e.g. "De") for a supported code, else null. */
	public static String getLanguageAbbrStringByCode(String code){
		for (Language language : supportedLanguages) {
			if (language.code.equals(code)) return language.abbreviation;
		}
		return null;
	}

	/**
	 * Out-of-range ids, including ID_UNKNOWN, yield an empty string rather than null; e.g. 16
	 * gives pt_br and 17 gives "".
	 */
	public static String getLanguageCodeById(int id){
		if(id >= 0 && id < codesById.length){
			return codesById[id];
		}else{
			return "";
		}
	}
	/**
	 * Linear, case-insensitive search, so "EN_US" returns 1; the matched index is the id because
	 * codesById is ordered by id.
	 */
	public static int getLanguageIdByCode(String code){
		int length = codesById.length;
		for(int i = 0; i < length; i++){
			if(codesById[i].equalsIgnoreCase(code)){
				return i;
			}
		}
		return ID_UNKNOWN;
	}

	public static boolean isChinesLanguage(String languageCode) {
		int length = chineseCodes.length;
		for(int i = 0; i < length; i++){
			if(chineseCodes[i].equalsIgnoreCase(languageCode))
			{
				return true;
			}
		}
		return false;
	}
	public static boolean isNeedConvertingLanguage(String languageCode) {
		int length = needConvertingCodes.length;
		for(int i = 0; i < length; i++){
			if(needConvertingCodes[i].equalsIgnoreCase(languageCode))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Both overloads cover the same three languages, but the String overload compares
	 * case-sensitively.
	 */
	public static boolean isConvertInputLanguage(int languageId) {
		return (ID_CHINESE_CN == languageId || ID_CHINESE_TW == languageId || ID_JAPANESE == languageId) ? true : false;
	}
	
	public static boolean isConvertInputLanguage(String langCode) {
		return (CODE_CHINESE_TW.equals(langCode) || CODE_CHINESE_CN.equals(langCode) || CODE_JAPANESE.equals(langCode)) ? true : false;
	}
	
	public static boolean isSmallSymbolKeyLanguage(String langCode) {
		if(CODE_CHINESE_TW.equals(langCode) || CODE_CHINESE_CN.equals(langCode)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Builds a new instance on every call, so each caller gets a separate object from the English
	 * entry in supportedLanguages.
	 */
	public static Language getEngLanguage(){
		return new Language(CODE_ENGLISH, Locale.ENGLISH.getDisplayLanguage(Locale.ENGLISH), Locale.ENGLISH.getDisplayLanguage(Locale.ENGLISH), true, "ABC");
	}

	public static String getLangCountryCodeByLocale() {
		// Uses the device code as is when codesById knows it; otherwise it goes through
		// getLanguageIdByLocale, e.g. a device code fr_ca falls to the fr prefix and returns
		// fr_fr.
		String code = CommonUtil.getLangCountryCode();
		if(getLanguageIdByCode(code) == ID_UNKNOWN){
			code = Language.getLanguageCodeById(getLanguageIdByLocale());
		}
		// Logs the raw device code next to the chosen one at error level on every call.
		LogUtil.e("getLanguageIdByLocale", "getLangCountryCodeByLocale : " + CommonUtil.getLangCountryCode() + " ==> " + code);
		return code;
	}

	public static int getLanguageIdByLocale() {

		// The Korean-locale check runs before any code matching, so it wins over the exact match
		// below.
		if( CommonUtil.isKoreanLocale() ){
			return ID_KOREAN;
		}else {
			String lang = CommonUtil.getLangCountryCode();
			int languageId;
			if( (languageId = getLanguageIdByCode(lang)) != -1){
				return languageId;
			}

			// Prefix fallbacks for codes with an unlisted country: any zh variant maps to
			// traditional Chinese and any pt variant to Portugal; an unmatched prefix falls
			// through to English.
			if( lang.startsWith("zh") ){
				return ID_CHINESE_TW;
			} else if( lang.startsWith( "ja" ) ){
				return ID_JAPANESE;
			} else if( lang.startsWith( "in" ) ){
				return ID_INDONESIAN;
			} else if( lang.startsWith( "ru" ) ){
				return ID_RUSSIAN;
			} else if( lang.startsWith( "ms" ) ){
				return ID_MALAYSIAN;
			} else if( lang.startsWith( "fr" ) ){
				return ID_FRENCH;
			} else if( lang.startsWith( "es" ) ){
				return ID_SPANISH;
			} else if( lang.startsWith( "it" ) ){
				return ID_ITALIAN;
			} else if( lang.startsWith( "de" ) ){
				return ID_GERMANY;
			} else if( lang.startsWith( "pt" ) ){
				return ID_PORTUGUESE_PT;
			} else if( lang.startsWith( "tr" ) ){
				return ID_TURKISH;
			} else if( lang.startsWith( "ar" ) ){
				return ID_ARABIC;
			} else if( lang.startsWith( "vi" ) ){
				return ID_VIETNAMESE;
			}

			return ID_ENGLISH_US;
		}
	}


	/**
	 * Only Korean and the two Chinese codes get their own Locale; every other code, including
	 * null, gets Locale.ENGLISH.
	 */
	public static Locale getLocaleByCode(String code){
		if( CODE_KOREAN.equals(code) ){
			return Locale.KOREAN;
		} else if( CODE_CHINESE_CN.equals(code) ){
			return Locale.SIMPLIFIED_CHINESE;
		} else if( CODE_CHINESE_TW.equals(code) ){
			return Locale.TRADITIONAL_CHINESE;
		} else {
			return Locale.ENGLISH;
		}
	}



	/**
	 * constructor
	 * @param languageCode
	 * @param nameLocale
	 * @param nameEnglish
	 * @param abbreviation
	 */
	public Language(String languageCode, String nameLocale, String nameEnglish, String abbreviation)
	{
		// Resolves the id immediately, so codesById and alphabetCodes must already be initialized
		// when any static Language is constructed, or this lookup hits a null array.
		this.cachedId = getLanguageIdByCode(languageCode);
		this.idCached = true;
		this.code = languageCode;
		this.nameLocale = nameLocale;
		this.nameEnglish = nameEnglish;
		this.abbreviation = abbreviation;
		this.mEnabled = false;
		this.isAlwaysEnabled = (CODE_ENGLISH.endsWith(languageCode)) && !isAlpabetLanguage(languageCode);
	}

	/**
	 * 
	 * @param languageCode
	 * @param nameLocale
	 * @param nameEnglish
	 * @param enabled 사용 여부
	 * @param abbreviation
	 */
	public Language(String languageCode, String nameLocale,
			String nameEnglish, boolean enabled, String abbreviation ) {
		// Delegates first, then overwrites the false state set there with the caller's value,
		// directly and without the always-enabled check.
		this( languageCode, nameLocale, nameEnglish, abbreviation );
		this.mEnabled = enabled;
	}

	/**
	 * 현재 언어를 사용하는가?
	 */
	public boolean isEnabled()
	{
		// Reading also repairs the flag: an always-enabled language is forced back to true even if
		// mEnabled was assigned directly.
		if( isAlwaysEnabled )
			mEnabled = true;

		return mEnabled;
	}

	/**
	 * 언어를 사용하는지 여부를 설정한다
	 * @param enabled
	 */
	public void setEnabled(boolean enabled)
	{
		// Disable requests are ignored for always-enabled languages.
		if( isAlwaysEnabled )
			mEnabled = true;
		else
			this.mEnabled = enabled;
	}

	public void setVersion(String dictionaryVersion) {
		this.dictionaryVersion = dictionaryVersion;
	}

	public int getId() {
		// The cache is returned only for a known id; an unknown code stays at -1, and each call
		// repeats the lookup.
		if( idCached && cachedId >= 0 ){
			return cachedId;
		} else {
			cachedId = getLanguageIdByCode(code);
			idCached = true;
			return cachedId;
		}
	}
}
