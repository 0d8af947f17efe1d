/*
 * Settings that depend on which package the app runs as. The package name is matched against
 * PACKAGE_NAMES to give PACKAGE_ID, and the is... methods compare that against the PKG_ constants.
 * The shared instance from getInstance also reads the symbol version once from manifest meta-data.
 * It holds CacheFlags, whose values the getters return; updateCache must be called to refresh the
 * English-only flag from preferences.
 */
package com.obdevan.keyboard.keyboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.util.CommonUtil;

/**
 * 키보드 설정 클래스
 */
public class PackageConfig {

    /**
     * The index of the package name in PACKAGE_NAMES, or -1 (equal to PKG_SDK) when the name is
     * not listed or the lookup throws.
     */
    public final int PACKAGE_ID;
    /**
     * Read from manifest meta-data when the object is built; 0 when the entry is absent.
     */
    public final int SYMBOL_VER;

    public boolean isObdeVan() {
        return PACKAGE_ID == PKG_DESIGN_KEYBOARD;
    }

    public boolean isDecoKeyboard() {
        return PACKAGE_ID == PKG_DECO_KEYBOARD;
    }

    public boolean isTranslatorKeyboard() {
        return PACKAGE_ID == PKG_TRANSLATOR;
    }
    public boolean isDevThemeKeyboard() {
        return PACKAGE_ID == PKG_DEV_THEME;
    }

    public boolean isMoneyKeyboard() { return PACKAGE_ID == PKG_MONEY_KEYBOARD; }

    // 디자인, 데코, 개발 테마 키보드인지 여부
    public boolean isOwnKeyboard() {
        return isObdeVan() || isDecoKeyboard() || isDevThemeKeyboard();
    }

    public boolean isDesignedThemeSupported() {
        return true;
    }

    public static final int PKG_SDK = -1;

    /**
     * These values are indices into PACKAGE_NAMES, so both must keep the same order; for example,
     * the name at index 2 yields PKG_DEV_THEME.
     */
    public static final int PKG_DESIGN_KEYBOARD = 0;
    public static final int PKG_DECO_KEYBOARD = 1;
    public static final int PKG_DEV_THEME = 2;
    public static final int PKG_TRANSLATOR = 3;
    public static final int PKG_MONEY_KEYBOARD = 4;

    public static final String PACKAGE_NAMES[] = new String[]{"com.obdevan.keyboard", "com.brainpub.phonedecor", "com.obdevan.dev.theme", "com.alvolor.talkingtranslator", "com.keyboard.moneykeyboard"};
    public static PackageConfig instance = null;
    /**
     * Evaluated once, when the class loads; S is API level 31.
     */
    public static boolean isAboveSDKV31 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);

    public Context context;
    public String PACKAGE_NAME;
    public CacheFlags cache = null;

    static public int getTargetSdkVersion(Context mContext) {
        try {
            return mContext.getApplicationContext().getApplicationInfo().targetSdkVersion;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Fallback when the application info cannot be read.
        return 23;
    }

    static public PackageConfig getInstance(Context mContext) {
        synchronized (PackageConfig.class) {
            if (instance == null) {
                // Built from the application context, so the shared instance does not hold the
                // activity or service context passed in.
                instance = new PackageConfig(mContext.getApplicationContext());
            }
            return instance;
        }
    }

    public PackageConfig(Context mContext) {

        PACKAGE_ID = getPackageId(mContext);
        context = mContext;

        try {
            PACKAGE_NAME = mContext.getPackageName();
        } catch (Exception e) {
        }

        cache = new CacheFlags();
        // Until updateCache runs, English selection is skipped and English-only mode is off; the
        // other two flags keep Java's default of false.
        cache.skipEnglishKeyboardSelection = true;
        cache.isEnglishOlnyMode = false;

        int symbolVersion = 0;
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // When the manifest has no meta-data, metaData is null and this call throws; the
            // exception is caught and symbolVersion stays 0.
            symbolVersion = bundle.getInt("com.obdevan.keyboard.symbolver", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SYMBOL_VER = symbolVersion;

    }

    public void updateCache() {
        // English-only is on exactly when no other language is enabled, for example when the
        // enabled set is empty.
        cache.isEnglishOlnyMode = PrefUtil.getInstance(context).getEnabledLanguageSet().size() == 0;
    }

    public boolean isMenuButtonOnRight() {
        return cache.isMenuButtonOnRight;
    }

    public boolean useDDayColorTheme() {
        return cache.useDDayColorTheme;
    }

    public boolean isPsyNet() {
        try {
            return "kr.co.psynet".equalsIgnoreCase(KbdStatus.createInstance(context).getInputAppPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while looking up the input app's package counts as a mismatch.
            return false;
        }
    }

    public boolean isRCashMode() {
        // True only for the PKG_DESIGN_KEYBOARD package under a Korean locale.
        if (isObdeVan()) {
            if (CommonUtil.isKoreanLocale()) {
                return true;
            }
        }
        return false;
    }

    public boolean skipEnglishKeyboardSelection() {
        return cache.skipEnglishKeyboardSelection;
    }

    public boolean isEnglishOnlyMode() {
        return cache.isEnglishOlnyMode;
    }


    public float getBrainPubThemeButtonHPaddingMultipler() {
        float ret = 0.0f;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // A density of 2.0 or lower gives 0 and anything higher gives 0.6; for example, 3.0
            // gives 0.6. If the metrics cannot be read, the result is also 0.
            if (dm.density <= 2.0) {
                ret = 0.0f;
            } else {
                ret = 0.6f;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 키보드별로 대상 패키지 식별자를 반환
     */
    public final int getPackageId(Context context) {
        try {
            String pkg = context.getPackageName();
            for (int i = 0; i < PACKAGE_NAMES.length; ++i) {
                if (PACKAGE_NAMES[i].equals(pkg)) return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static class CacheFlags {
        public boolean isMenuButtonOnRight;
        public boolean useDDayColorTheme;
        public boolean skipEnglishKeyboardSelection;
        public boolean isEnglishOlnyMode;
    }

}
