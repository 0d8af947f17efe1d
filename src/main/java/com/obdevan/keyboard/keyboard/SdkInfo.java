/*
 * Holds per-process facts about the app hosting the keyboard in one lazily built instance, created
 * from the application context. It finds the package id from where the app's package name sits in
 * KNOWN_PACKAGE_NAMES, and the is* checks compare against that id. It reads a symbol version from
 * manifest meta-data and keeps a few feature flags in SdkInfoCache. The English-only flag is only
 * refreshed when updateCache is called.
 */
package com.obdevan.keyboard.keyboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.util.CommonUtil;

public class SdkInfo {
	public static final int PKG_SDK = -1;
	public static final int PKG_DESIGN_KEYBOARD= 0;
	public static final int PKG_DECO_KEYBOARD= 1;	
	public static final int PKG_DEV_THEME = 2;
	public static final int PKG_TRANSLATOR = 3;
	public static final int PKG_MONEY_KEYBOARD= 4;

	public static SdkInfo instance = null;
	
	public Context context;
	public final int SYMBOL_VER;
	public final int PACKAGE_ID;
	/**
	 * Set once, when the class loads: true on API 31 (Android 12, S) or later.
	 */
	public static boolean isAboveSDKV31;
	public SdkInfoCache cache = null;
	public String PACKAGE_NAME;

	// 인덱스가 PKG_* 값과 일치하는 패키지 이름 목록
	public static final String [] KNOWN_PACKAGE_NAMES = new String[] {
		"com.obdevan.keyboard",
		"com.brainpub.phonedecor",
		"com.obdevan.dev.theme",
		"com.alvolor.talkingtranslator",
		"com.keyboard.moneykeyboard"
	};
	
	/**
	 * Synchronized so concurrent first calls build only one instance; it stores the application
	 * context, so no Activity is held by the static.
	 */
	public static synchronized SdkInfo getInstance(Context context){
		if(instance == null){
			instance = new SdkInfo(context.getApplicationContext());
		}
		return instance;
	}

	public static int getTargetSdkVersion(Context mContext) {
		// Stays 23 if reading the application info throws.
		int version = 23;

		try {
			version = mContext.getApplicationContext().getApplicationInfo().targetSdkVersion;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	static {
		isAboveSDKV31 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	public SdkInfo(Context context) {
		// Computed from the parameter before the field is assigned; findPackageId does not read
		// this.context.
		this.PACKAGE_ID = findPackageId(context);
		this.context = context;
		try {
			this.PACKAGE_NAME = context.getPackageName();
		}
		catch(Exception e) {}

		this.cache = new SdkInfoCache();
		// Only these two cache flags are set here; isMenuButtonOnRight and useDDayColorTheme stay
		// false unless changed elsewhere.
		this.cache.skipEnglishKeyboardSelection = true;
		this.cache.isEnglishOlnyMode = false;

		int symbolVersion = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Missing meta-data leaves the bundle null, so this throws; the catch leaves the
			// version at 0.
			symbolVersion = bundle.getInt("com.obdevan.keyboard.symbolver",0);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		SYMBOL_VER = symbolVersion;
	}

	public boolean isPsyNet() {
		try {
			// Builds a fresh status object on every call; a null or different input app package
			// gives false.
			KbdStatus kbdStatus = KbdStatus.createInstance(context);
			String packageName = kbdStatus.getInputAppPackageName();
			if(packageName == null) {
				return false;
			}
			else if("kr.co.psynet".equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Matches exactly, case included; for example, the package at index 3 gives 3, which equals
	 * PKG_TRANSLATOR, and no match or an exception gives PKG_SDK (-1).
	 */
	public final int findPackageId(Context context) {
		try {
			String packageName = context.getPackageName();
			for(int i = 0; i< KNOWN_PACKAGE_NAMES.length; i++) {
				if(KNOWN_PACKAGE_NAMES[i].equals(packageName)) {
					return i;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return PKG_SDK;
	}

	public boolean useDDayColorTheme() {
		return cache.useDDayColorTheme;
	}

	public boolean skipEnglishKeyboardSelection() {
		return cache.skipEnglishKeyboardSelection;
	}

	public void updateCache() {
		// English-only means the saved set of enabled languages is empty; until this runs, the
		// flag keeps the constructor's false.
		cache.isEnglishOlnyMode = (PrefUtil.getInstance(context).getEnabledLanguageSet().size() == 0);
	}

	public boolean isEnglishOnlyMode() {
		return cache.isEnglishOlnyMode;
	}

	public boolean isObdeVan() {
		return PACKAGE_ID == PKG_DESIGN_KEYBOARD;
	}
	public boolean isDecoKeyboard() {
		return PACKAGE_ID == PKG_DECO_KEYBOARD;
	}
	
	public boolean isDevThemeKeyboard() {
		return PACKAGE_ID == PKG_DEV_THEME;
	}

	public boolean isTranslatorKeyboard() {
		return PACKAGE_ID == PKG_TRANSLATOR;
	}
	
	public boolean isMoneyKeyboard() {
		return PACKAGE_ID == PKG_MONEY_KEYBOARD;
	}

	public boolean isMenuButtonOnRight() {
		return cache.isMenuButtonOnRight;
	}

	public boolean isOwnKeyboard() {
		// True only for ids 0, 1 and 2; the translator and money ids are excluded.
		return isObdeVan() || isDecoKeyboard() || isDevThemeKeyboard();
	}
	
	public boolean isDesignedThemeSupported() {
		return true;
	}

	// 디자인 키보드에서 한국어 로케일인 경우에만 rcash 모드 사용
	public boolean isRCashMode() {
		// Needs both the design-keyboard package id and a Korean locale.
		if(!isObdeVan()) return false;
		return CommonUtil.isKoreanLocale();
	}
	
	public float getBrainPubThemeButtonHPaddingMultipler() {
		try {
			// Screens denser than 2.0 get 0.6, others 0.0; any exception also gives 0.0.
			if(context.getResources().getDisplayMetrics().density > 2.0f) {
				return 0.6f;
			}
			return 0.0f;
			
		} catch (Exception e) {
			return 0.0f;
		}
	}

	public static class SdkInfoCache {
		public boolean isEnglishOlnyMode;
		public boolean isMenuButtonOnRight;
		public boolean skipEnglishKeyboardSelection;
		public boolean useDDayColorTheme;
	}

}
