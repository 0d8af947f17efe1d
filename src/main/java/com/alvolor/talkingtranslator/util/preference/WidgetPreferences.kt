/*
 * Keeps the home-screen widget's settings in shared preferences through BasePreference's typed
 * getPref and setPref, using one process-wide instance. Each language getter reads a stored
 * language code and resolves it through LangManager. When no code is stored, it falls back to the
 * app's conversation languages from Preference. Night mode, click menu and background alpha are
 * plain typed values that return fixed defaults until set.
 */
package com.alvolor.talkingtranslator.util.preference

import android.annotation.SuppressLint
import android.content.Context
import com.alvolor.talkingtranslator.data.LangData
import com.alvolor.talkingtranslator.data.LangManager
import com.alvolor.talkingtranslator.util.Preference

class WidgetPreferences(private val context: Context): BasePreference(context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile private var instance: WidgetPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): WidgetPreferences {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two racing threads from each building
            // one.
            return instance ?: synchronized(this) {
                // Only the application context is kept, so this static reference does not hold on
                // to an activity.
                instance ?: WidgetPreferences(context.applicationContext).also { instance = it }
            }
        }

        private const val ORG_LANG = "widget__org_lang"
        private const val TRAN_LANG = "widget__tran_lang"
        private const val SETTING_ORG_LANG = "widget__setting_org_lang"
        private const val SETTING_TRAN_LANG = "widget__setting_tran_lang"
        private const val NIGHT_MODE = "widget__night_mode"
        private const val CLICK_MENU = "widget__click_menu"
        private const val BACKGROUND_ALPHA = "widget__background_alpha"
    }

    /**
     * The languages the placed widgets show, stored when the setting screen is saved. Until then
     * they follow the app's conversation languages.
     */
    fun getOrgLang() : LangData {
        // For String? the reified class is String, so getPref reads with a null default. A key
        // never written yields null and returns the conversation language.
        val code = getPref<String?>(ORG_LANG, null) ?: return Preference.getInstance(context).conversationOrgLang
        return LangManager.getInstance(context).getByLangCodeForConversation(code)
    }

    fun setOrgLang(code: String) = setPref(ORG_LANG, code)

    fun getTranLang() : LangData {
        val code = getPref<String?>(TRAN_LANG, null) ?: return Preference.getInstance(context).conversationTransLang
        return LangManager.getInstance(context).getByLangCodeForConversation(code)
    }

    fun setTranLang(code: String) = setPref(TRAN_LANG, code)

    /** The languages being chosen on the setting screen, before it is saved. */
    fun getSettingOrgLang() : LangData {
        val code = getPref<String?>(SETTING_ORG_LANG, null)
        if (code == null) {
            return Preference.getInstance(context).conversationOrgLang
        }

        return LangManager.getInstance(context).getByLangCodeForConversation(code)
    }

    fun setSettingOrgLang(code: String) = setPref(SETTING_ORG_LANG, code)

    fun getSettingTranLang() : LangData {
        val code = getPref<String?>(SETTING_TRAN_LANG, null)
        if (code == null) {
            return Preference.getInstance(context).conversationTransLang
        }

        return LangManager.getInstance(context).getByLangCodeForConversation(code)
    }

    fun setSettingTranLang(code: String) = setPref(SETTING_TRAN_LANG, code)

    /**
     * Returns -1 until a value has been stored.
     */
    fun getNightMode() = getPref(NIGHT_MODE, -1)

    fun setNightMode(value: Int) = setPref(NIGHT_MODE, value)

    fun isClickMenu() = getPref(CLICK_MENU, false)

    fun setClickMenu(value: Boolean) = setPref(CLICK_MENU, value)

    /**
     * Returns 100 until a value has been stored.
     */
    fun getBackgroundAlpha() = getPref(BACKGROUND_ALPHA, 100)

    fun setBackgroundAlpha(value: Int) = setPref(BACKGROUND_ALPHA, value)
}
