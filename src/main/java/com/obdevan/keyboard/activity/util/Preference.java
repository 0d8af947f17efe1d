package com.obdevan.keyboard.activity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.data.LangManager;

import java.util.Locale;

/**
 * 환경설정 값 관리 클래스
 * @Description 단어장/번역에서 사용되는 언어 값들을 관리
 * @Class Preference
 */
public class Preference {
    static public final boolean IS_GOOGLE_MARKET = true;
    private static Context mContext;
    private static Preference mInstance;
    private static SharedPreferences.Editor mEditor;
    private static SharedPreferences mPreference;

    // 프리퍼런스 키값
    private static final String KEY_MY_LANG = "KEY_MY_LANG";
    private static final String KEY_TRANSLATE_LANG = "KEY_TRANSLATE_LANG";
    private static final String KEY_DIC = "KEY_DIC";

    private Preference() {
    }

    public static Preference getInstance(Context context) {
        // The context is replaced on every call. The preferences file and editor are created only
        // once, from the first context.
        mContext = context;

        if (mInstance == null) {
            mInstance = new Preference();
        }

        if (mPreference == null) {
            // Stored in "<packageName>_util", separate from the app's default preferences.
            mPreference = context.getSharedPreferences(mContext.getPackageName() + "_util", Context.MODE_PRIVATE);
        }

        if (mEditor == null) {
            mEditor = mPreference.edit();
        }

        return mInstance;
    }

    /**
     * 사전 값 리턴
     * @return int
     */
    public int getDic() {
        int idx = mPreference.getInt(KEY_DIC, 0);

        // A stored 6 is read as 2 and written back, so later reads see 2 directly.
        if (idx == 6) {	// 값 6은 2로 바꾸어 저장
            idx = 2;
            setDic(idx);
        }

        return idx;
    }

    /**
     * 내 언어 값 리턴
     * @return LangData
     */
    public LangData getMyLang() {
        String code = mPreference.getString(KEY_MY_LANG, null);
        LangData myLangData = null;

        // A missing or empty code falls back to the device locale.
        if (TextUtils.isEmpty(code)) { // 저장된 값이 없으면 기기 언어로 조회
            Locale l  = Locale.getDefault();
            String language = "";
            String country = "";

            language = l.getLanguage();

            country = l.getCountry();

            // Only Chinese keeps the country, for example "zh_TW". Other languages use just the
            // language code, such as "ko".
            if ("zh".equalsIgnoreCase(language)) {
                language += "_" + country;
            }

            myLangData = LangManager.getInstance(mContext).getByLangCode(language);
        } else {
            myLangData = LangManager.getInstance(mContext).getByLangCode(code);
        }

        return myLangData;
    }

    /**
     * 상대방 언어 값 리턴
     * @return LangData
     */
    public LangData getTranslateLang() {
        String code = mPreference.getString(KEY_TRANSLATE_LANG, null);

        // Only a missing key falls back; a stored empty string is passed on as it is. The default
        // is "es" on English devices and "en" otherwise, so it differs from the device language.
        if (code == null) {
            String language = Locale.getDefault().getLanguage();
            if ("en".equalsIgnoreCase(language)) {
                code = "es";
            } else {
                code = "en";
            }
        }

        return LangManager.getInstance(mContext).getByLangCode(code);
    }

    /**
     * 사전 값 저장
     * @param value
     * @return boolean
     */
    public boolean setDic(int value) {
        mEditor.putInt(KEY_DIC, value);
        // commit() writes synchronously and reports success. The shared editor means any pending
        // puts are committed together.
        return mEditor.commit();
    }

    /**
     * 내 언어 값 저장
     * @param code 언어 코드 
     * @return boolean
     */
    public boolean setMyLang(String code) {
        mEditor.putString(KEY_MY_LANG, code);
        return mEditor.commit();
    }

    /**
     * 상대방 언어 값 저장
     * @param code 언어 코드
     * @return boolean
     */
    public boolean setTranslateLang(String code) {
        mEditor.putString(KEY_TRANSLATE_LANG, code);
        return mEditor.commit();
    }
}
