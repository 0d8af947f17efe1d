/*
 * Keeps the app-wide list of Language objects and marks each enabled or not from the code set
 * stored in PrefUtil, writing the set back on save. The list holds the static
 * Language.supportedLanguages instances themselves, so enable changes here reach every holder of
 * those objects. Queries such as isLanguageEnabled and the has…Only checks all derive from
 * getEnabledLanguages, which filters the list in its current order. save reorders the list with
 * enabled languages first, and getNextLanguageId cycles through that order.
 */
package com.obdevan.keyboard.keyboard.data;

import android.content.Context;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;

import java.util.ArrayList;

public class LanguageRepository {
	public static LanguageRepository instance;
	public Context context;
	public ArrayList languages;
	public static LanguageRepository getInstance(Context context) {
		// Locking on the class means concurrent first calls still create one instance, built with
		// the application context.
		synchronized (LanguageRepository.class) {
			if (instance == null) {
				instance = new LanguageRepository(context.getApplicationContext());
			}
			return instance;
		}
	}

	public LanguageRepository(Context context) {
		this.context = context;
		load();
	}


	public final void load(){
		// Runs only while languages is null; reloadLanguages clears it to force a fresh read of
		// the saved set.
		if( languages == null ){
			languages = new ArrayList();
			ArrayList set = PrefUtil.getInstance( context ).getEnabledLanguageSet();

			for (Language lang : Language.supportedLanguages) {
				// Membership is tested with CommonUtil.isOneOf against the saved codes; setEnabled
				// keeps always-enabled languages on regardless.
				lang.setEnabled( CommonUtil.isOneOf(lang.code, set) );
				languages.add(lang);
			}
		}
	}
	
	public int getCount(){
		return CommonUtil.countOf( languages );
	}

	public Language getLanguageByLangCode(String langCode ){
		try {
			for (Object tmp2 : languages) {
				Language lang = (Language) tmp2;
				if( lang.code.equalsIgnoreCase(langCode) ){
					return lang;
				}
			}
			// With no code match the first list entry is returned; an empty list makes get(0)
			// throw, which is caught and yields null.
			return (Language) languages.get(0);
		} catch(Exception e){
			LogUtil.printStackTrace( e );
		}
		return null;
	}
	
	public ArrayList<Language> getEnabledLanguages() {
		ArrayList<Language> ret = new ArrayList<Language>();
		for (Object tmp2 : languages) {
			Language lang = (Language) tmp2;
			if (lang.isEnabled()) {
				ret.add(lang);
			}
		}
		return ret;
	}
	
	public ArrayList<Language> getAvailableLanguages() {
		ArrayList<Language> ret = new ArrayList<Language>();
		for (Object tmp2 : languages) {
			Language lang = (Language) tmp2;
			if (!lang.isEnabled()) {
				ret.add(lang);
			}
		}
		return ret;
	}
	
	/**
	 * True only when exactly one language is enabled; the *Only checks pair this with a test for a
	 * specific language.
	 */
	public boolean hasOneLanguage() {
		int count = getEnabledLanguages().size();
		return (count == 1);
	}

	public final boolean isLanguageEnabled(String lang){
		try {
			// 사용중인 언어들 중에서 해당 언어가 존재하는가?
			for (Language language : getEnabledLanguages()) {
				// A null lang throws here when any language is enabled; the catch turns that into
				// false.
				if (lang.equalsIgnoreCase(language.code)) {
					return true;
				}
			}
		} catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}
	
	public boolean hasKoreanLanguage() {
		try {
			// 사용중인 언어들 중에서 한국어가 존재하는가?
			for(Language language : getEnabledLanguages()){
				if(Language.CODE_KOREAN.equalsIgnoreCase(language.code)){
					return true;
				}
			}
		} catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return false;
	}
	
	public boolean hasChineseLanguage() {
		return isLanguageEnabled( Language.CODE_CHINESE_CN ) || isLanguageEnabled(Language.CODE_CHINESE_TW );
	}

	public boolean hasRussianLanguage() {
		return isLanguageEnabled( Language.CODE_RUSSIAN);
	}

	public boolean hasMalaysian() {
		return isLanguageEnabled( Language.CODE_MALAYSIAN );
	}

	public boolean hasMalaysianOnly() {
		return (hasMalaysian() && hasOneLanguage());
	}

	public boolean hasIndonesian() {
		return isLanguageEnabled( Language.CODE_INDONESIAN);
	}
	public boolean hasIndonesianOnly() {
		return (hasIndonesian() && hasOneLanguage());
	}

	public boolean hasArabicLanguage() {
		return isLanguageEnabled( Language.CODE_ARABIC);
	}

	public boolean hasEnglish() {
		return isLanguageEnabled(Language.CODE_ENGLISH);
	}
	public boolean hasEnglishOnly() {
		return (hasEnglish() && hasOneLanguage());
	}

	public boolean hasEuropeanLanguage() {
		try {
			// 사용중인 언어들 중에서 유럽 언어가 존재하는가?
			for(Language language : getEnabledLanguages()){
				LogUtil.e("hasEuropeanLanguage", language.code + " : " + Language.isEuropeanLanguage(language.code) );
				if(Language.isEuropeanLanguage(language.code)){
					return true;
				}
			}
		} catch(Exception e){
			LogUtil.printStackTrace( e );
		}
		return false;
	}
	
	public void reloadLanguages() {
		languages = null;
		load();
		// Saving right after the reload rewrites the stored set and moves enabled languages to the
		// front of the list.
		save();
	}
	
	public void save() {
		save(getEnabledLanguages(), getAvailableLanguages());
	}
	
	/**
	 * Enabled codes are saved in list order, and the list becomes enabled then available with each
	 * object once; contains uses Object equality because Language defines no equals. E.g. [ko on,
	 * en off, zh_cn on] becomes [ko, zh_cn, en], with ko and zh_cn saved.
	 */
	public void save(ArrayList<Language> enabledLangs, ArrayList<Language> availableLangs){
		ArrayList<String> enabledLanguageCodes = new ArrayList<String>();
		ArrayList<Language> savingLanguages = new ArrayList<Language>();
		for (Object tmp2 : enabledLangs) {
			Language lang = (Language) tmp2;
			if (lang.isEnabled()) {
				enabledLanguageCodes.add( lang.code );
			}
			if( !savingLanguages.contains(lang) ){
				savingLanguages.add(lang);
			}
		}
		
		for (Object tmp2 : availableLangs) {
			Language lang = (Language) tmp2;
			if( !savingLanguages.contains(lang) ){
				savingLanguages.add(lang);
			}
		}
		
		PrefUtil.getInstance(context).setEnabledLanguageSet(enabledLanguageCodes);
		// Cleared and refilled in place rather than replaced, so any holder of this same list sees
		// the new order.
		languages.clear();
		languages.addAll(savingLanguages);
	}
	
	public int getNextLanguageId( int curId, boolean isForPreview ) {
		
		// Outside preview, LanguageChangeManager decides first; its answer is used only when it
		// differs from curId.
		if( !isForPreview ){
			// 언어변경 규칙을 필터링해서 적용하도록 함
			final int convertResult = LanguageChangeManager.getInstance().getNextLanguage( context, curId );
			if( convertResult != curId ){
				return convertResult;
			}
		}
		
		ArrayList<Language> langs = getEnabledLanguages();
		int index = -1;
		int size = langs.size();
		for(int i=0;i<size;i++){
			if( langs.get(i).getId() == curId ){
				index = i;
				break;
			}
		}
		// A curId not among enabled languages, or an empty enabled list, returns curId unchanged,
		// which also keeps the modulo below from dividing by zero.
		if( index < 0 ) return curId;
		
		// Wraps around: with enabled ids [0, 1, 2] and curId 2, index 2 gives (2+1)%3 = 0, so
		// Korean follows simplified Chinese.
		int nextId = langs.get((index+1) % size).getId();
		if( nextId < 0 ){
			return curId;
		} else {
			return nextId;
		}
	}
	
}
