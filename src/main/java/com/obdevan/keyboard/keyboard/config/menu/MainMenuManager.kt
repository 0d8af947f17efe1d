/*
 * Builds, updates and stores the ordered list of integer menu ids for the keyboard's main menu,
 * together with one-time flags kept in preferences through PrefUtil and read through PrefCache. A
 * list comes from the JSON string under KEY_KBD_MENU or, when that is empty, from a default chosen
 * by package and locale. getKeyboardMenus then applies pending one-time additions and saves
 * changes through setKeyboardMenus. The menu getters finish in filterKeyboardMenus. One shared
 * instance is built from the application context, and its first-run flags are read once at
 * construction.
 */
package com.obdevan.keyboard.keyboard.config.menu

import android.Manifest
import android.content.Context
import android.text.TextUtils
import com.obdevan.keyboard.finead.FineAdHelper
import com.obdevan.keyboard.keyboard.InputMethodHelper
import com.obdevan.keyboard.keyboard.KeyboardConfig
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.keyboard.config.PrefCache
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.LanguageRepository
import com.obdevan.keyboard.util.CommonUtil
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil
import com.lantatix.finead.activity.FineADGameActivity
import com.lantatix.finead.data.FineADGameConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MainMenuManager private constructor(context: Context) {
    val mContext : Context = context.applicationContext
    private val prefUtil : PrefUtil = PrefUtil.getInstance(mContext)
    /**
     * These three fields are read once here. The matching getters return the cached values, and
     * only the matching set methods change them, writing false to both the field and the
     * preference.
     */
    private var firstMainMenuRun : Boolean = PrefCache.getBoolean(prefUtil, "KEY_PREF_MAIN_MENU_RUN", true)
    private var firstMainMenuThemeRun : Boolean = PrefCache.getBoolean(prefUtil, "KEY_PREF_MAIN_MENU_THEME_FIRST_RUN", true)
    private var firstRunMainMenuEdit : Boolean = PrefCache.getBoolean(prefUtil, "isFirstRunMainMenuEdit", true)
    private val clickMiniGameKey : String = "KEY_CLICK_MINIGAME"

    companion object {
        private var instance : MainMenuManager? = null
        @JvmStatic
        fun getInstance(context: Context) : MainMenuManager = instance ?: synchronized(this) { instance ?: MainMenuManager(context).also { instance = it } }

        const val KEY_ENABLE_SPELL = "KEY_ENABLE_SPELL"
        const val KEY_ENABLE_HANJA = "KEY_ENABLE_HANJA"

        @JvmStatic
        fun startMiniGame(context: Context) {
            FineADGameActivity.startActivity(context, FineADGameConfig(showAD = FineAdHelper.getInstance(context).canShowAD()))
            EventLogger.getInstance(context).writeLog("ACTIVITY_MINIGAME")
        }
    }

    /**
     * Gives the earlier default layout, which getKeyboardMenus uses only to spot a saved list that
     * was never customized. Menus 0, 3 and 17 are dropped when their checks fail. For example, in
     * a non-Korean locale with neither Korean menu enabled, the third list becomes
     * [8,1,2,7,5,9,4,6,13,12,15,10,11,16].
     */
    fun getDefaultKeyboardMenuOld() : ArrayList<Int> {
        var defaultMenu = ""
        if (PackageConfig.getInstance(mContext).isMoneyKeyboard) {
            defaultMenu = "[100,8,12,7,5,1,2,3,9,4,6,15,13,10,11,16,17]"
        } else if(CommonUtil.isKoreanLocale()) {
            defaultMenu = "[17,1,2,3,5,9,6,7,8,12,10,11,13,15,4,16,0]"
        } else {
            defaultMenu = "[8,1,2,7,5,9,4,6,13,12,15,10,11,3,16,17]"
        }
        if (!TextUtils.isEmpty(defaultMenu)) {
            val ret = Gson().fromJson<ArrayList<Int>>(defaultMenu, object : TypeToken<List<Int>>() {}.type)
            if (ret.contains(0) && !isEnablePopular()) {
                ret.remove(0)
            }
            if (ret.contains(3) && !isEnableMenuForKorean(KEY_ENABLE_HANJA)) {
                ret.remove(3)
            }
            if (ret.contains(17) && !isEnableMenuForKorean(KEY_ENABLE_SPELL)) {
                ret.remove(17)
            }
            return ret
        }
        return ArrayList()
    }

    /**
     * Every menu getter applies this last. Voice menu 1 becomes 14 when audio permission is
     * missing, then menu 0 is dropped if popular is disabled. On an exception the input list is
     * returned unchanged.
     */
    private fun filterKeyboardMenus(ret : ArrayList<Int>): ArrayList<Int> {
        return try {
            var ret = replaceVoiceMenu(ret)
            if (ret.contains(0) && !isEnablePopular()) {
                ret.remove(0)
            }
            ret
        } catch (e: Exception) { LogUtil.printStackTrace(e); ret }
    }

    fun setCalculatorNew(isNew : Boolean) { prefUtil?.setBoolean("KEY_CALCURATOR_NEW", isNew) }

    /**
     * The current defaults add menu 19. In the Korean and general lists, 19 sits where 2 was and 2
     * moves to the end, the same reordering getKeyboardMenus applies to an untouched old list. The
     * same 0, 3 and 17 checks follow.
     */
    fun getDefaultKeyboardMenuV2() : ArrayList<Int> {
        var defaultMenu = ""
        if (PackageConfig.getInstance(mContext).isMoneyKeyboard) {
            defaultMenu = "[100,8,12,7,5,1,2,3,9,4,6,15,13,10,11,16,17,19]"
        } else if(CommonUtil.isKoreanLocale()) {
            defaultMenu = "[17,1,19,3,5,9,6,7,8,12,10,11,13,15,4,16,0,2]"
        } else {
            defaultMenu = "[8,1,19,7,5,9,4,6,13,12,15,10,11,3,16,17,2]"
        }

        if (!TextUtils.isEmpty(defaultMenu)) {
            val ret = Gson().fromJson<ArrayList<Int>>(defaultMenu, object : TypeToken<List<Int>>() {}.type)
            if (ret.contains(0) && !isEnablePopular()) { ret.remove(0) }
            if (ret.contains(3) && !isEnableMenuForKorean(KEY_ENABLE_HANJA)) { ret.remove(3) }
            if (ret.contains(17) && !isEnableMenuForKorean(KEY_ENABLE_SPELL)) { ret.remove(17) }
            return ret
        }
        return ArrayList()
    }

    // Without the audio permission, menu 1 is replaced by menu 14
    private fun replaceVoiceMenu(ret : ArrayList<Int>): ArrayList<Int> {
        try {
            // A new list is built so the order is kept: [8,1,19] becomes [8,14,19]. When
            // permission is granted, or 1 is absent, the same list object is returned.
            val needPermission = !KeyboardConfig.isDefinedPermission(mContext, Manifest.permission.RECORD_AUDIO)
            if (needPermission && ret.contains(1)) {
                val newList = ArrayList<Int>()
                ret.forEach {
                    if (it == 1) {
                        newList.add(14)
                    } else {
                        newList.add(it)
                    }
                }
                return newList
            }
        } catch (e : Exception) { LogUtil.printStackTrace(e) }
        return ret
    }


    fun enableMenuForKorean(mKey : String) {
        prefUtil?.setBoolean(mKey, true)
        val menuList = getKeyboardMenus()
        // Only the two known keys map to a menu id: 17 for spelling and 3 for hanja. Any other key
        // still sets its preference but changes no menu. The list comes from getKeyboardMenus, so
        // it is already filtered when saved back.
        val menuId = if (KEY_ENABLE_SPELL.equals(mKey, true)) 17 else if (KEY_ENABLE_HANJA.equals(mKey, true)) 3 else -1
        if (menuId != -1 && !menuList.contains(menuId)) {
            menuList.add(menuId)
            setKeyboardMenus(menuList)
        }
    }

    fun setFontNew(isNew : Boolean) { prefUtil?.setBoolean("KEY_FONT_NEW", isNew) }

    /**
     * Unlike getKeyboardMenus, this applies none of the one-time additions and writes nothing. It
     * only parses the stored list, or falls back to the defaults, and then filters.
     */
    fun getSavedKeyboardMenus() : ArrayList<Int>{
        var savedMenus = prefUtil?.getString("KEY_KBD_MENU", null)
        var ret = if (TextUtils.isEmpty(savedMenus)) {
            getDefaultKeyboardMenuV2()
        } else {
            Gson().fromJson<ArrayList<Int>>(savedMenus, object : TypeToken<List<Int>>() {}.type)
        }
        return filterKeyboardMenus(ret)
    }

    fun getDefaultKeyboardMenus() : ArrayList<Int> {
        return filterKeyboardMenus(getDefaultKeyboardMenuV2())
    }

    fun getKeyboardMenus() : ArrayList<Int> {
        val storedMenus = prefUtil?.getString("KEY_KBD_MENU", null)
        var ret = if (TextUtils.isEmpty(storedMenus)) {
            getDefaultKeyboardMenuV2()
        } else {
            Gson().fromJson<ArrayList<Int>>(storedMenus, object : TypeToken<List<Int>>() {}.type)
        }
        // Each block below runs once. Its flag defaults to true, so on the first call the menu id
        // is appended if missing and saved. The flag is then set to false, and later calls skip
        // the block.
        if (isMiniGameNew()) {
            val testMenus = Gson().toJson(getDefaultKeyboardMenuOld())
            val savedMenus = prefUtil?.getString("KEY_KBD_MENU", null)
            LogUtil.e("isMiniGameNew", "oldMenus : "+testMenus)
            LogUtil.e("isMiniGameNew", "savedMenus : "+savedMenus)

            // Saved menus are still the old default: menu 19 takes the place of menu 2, which moves to the end
            if (testMenus.equals(savedMenus, true)) {
                // A worked case: a saved [8,1,2,7,5,9,4,6,13,12,15,10,11,16] matches the old
                // default, and idx stops at 2. Removing 2 and inserting 19 at index 2 gives
                // [8,1,19,7,...,16], and 2 is then appended. The match is made on JSON strings, so
                // a list the user reordered is left alone.
                var idx = 0;
                for (item in ret) {
                    if (item == 2) break
                    idx++
                }
                ret.remove(19)
                ret.remove(2)
                ret.add(idx, 19)
                ret.add(2)
                setKeyboardMenus(ret)
            }
            // This step catches customized lists: 19 is appended when it is absent. The date saved
            // next is what isMiniGameBadge later checks.
            if (!ret.contains(19)) {
                ret.add(19)
                setKeyboardMenus(ret)
            }

            setMiniGameNew(false)
            saveMiniGameDate()
        }

        if (isOneHandNew()) {
            if (!ret.contains(13)) {
                ret.add(13)
                setKeyboardMenus(ret)
            }
            setOneHandNew(false)
        }

        if (isFontNew()) {
            if (!ret.contains(15)) {
                ret.add(15)
                setKeyboardMenus(ret)
            }
            setFontNew(false)
        }

        if (isCalculatorNew()) {
            if (!ret.contains(4)) {
                ret.add(4)
                setKeyboardMenus(ret)
            }
            setCalculatorNew(false)
        }

        if (isInstaFontNew()) {
            if (!ret.contains(16)) {
                ret.add(16)
                setKeyboardMenus(ret)
            }
            setInstaFontNew(false)
        }

        if (isSpellNew()) {
            if (!ret.contains(17)) {
                ret.add(17)
                setKeyboardMenus(ret)
            }
            setSpellNew(false)
        }

        // Any list saved above is unfiltered, so the stored menus keep 1 and 0, while the returned
        // list may swap or drop them.
        return filterKeyboardMenus(ret)
    }

    fun setInstaFontNew(isNew : Boolean) { prefUtil?.setBoolean("KEY_INSTA_FONT_NEW", isNew) }
    fun setMiniGameNew(isNew : Boolean) { prefUtil?.setBoolean("KEY_MINIGAME_NEW", isNew) }

    fun isEnableMenuForKorean(mKey : String) : Boolean {
        // In a Korean locale the hanja and spelling menus are always enabled. Elsewhere the stored
        // key decides, and it defaults to false.
        return if(CommonUtil.isKoreanLocale()) true else PrefCache.getBoolean(prefUtil, mKey, false)
    }


    fun isEnablePopular() : Boolean {
        val packageConfig = PackageConfig.getInstance(mContext)
        // Until a value is stored, the default is true only for the ObdeVan and Deco packages.
        return PrefCache.getBoolean(prefUtil, "KEY_ENABLE_POPULAR", packageConfig.isObdeVan || packageConfig.isDecoKeyboard)
    }

    fun isFirstMainMenuRun() : Boolean = firstMainMenuRun
    fun isFirstMainMenuThemeRun(): Boolean = firstMainMenuThemeRun
    fun isFirstRunMainMenuEdit() : Boolean = firstRunMainMenuEdit

    /**
     * No badge shows once the menu has been clicked. Otherwise the saved date, or the current time
     * when none is stored, goes to CommonUtil.isAfter, and the badge shows while that returns
     * false.
     */
    fun isMiniGameBadge() : Boolean {
        return if (isClickMiniGameMenu()) false
        else !CommonUtil.isAfter(prefUtil!!.getLong("KEY_MINIGAME_NEW_DATE", System.currentTimeMillis())!!, 5, 8)
    }

    fun isCalculatorNew() : Boolean { return PrefCache.getBoolean(prefUtil, "KEY_CALCURATOR_NEW", true) }
    fun setOneHandNew(isNew : Boolean) { prefUtil?.setBoolean("KEY_ONEHAND_NEW", isNew) }
    fun isClickMiniGameMenu() : Boolean { return PrefCache.getBoolean(prefUtil, clickMiniGameKey, false) }
    fun setSpellNew(isNew : Boolean) { prefUtil?.setBoolean("KEY_SPELL_NEW", isNew) }
    fun isFontNew() : Boolean { return PrefCache.getBoolean(prefUtil, "KEY_FONT_NEW", true) }
    fun isInstaFontNew() : Boolean { return PrefCache.getBoolean(prefUtil, "KEY_INSTA_FONT_NEW", true) }
    fun isMiniGameNew() : Boolean { return PrefCache.getBoolean(prefUtil, "KEY_MINIGAME_NEW", true) }
    fun isOneHandNew() : Boolean { return PrefCache.getBoolean(prefUtil, "KEY_ONEHAND_NEW", true) }
    /**
     * Without a Korean language in LanguageRepository, this reports false. getKeyboardMenus then
     * neither adds menu 17 nor clears the flag, so the step stays pending until a Korean language
     * appears.
     */
    fun isSpellNew() : Boolean { return if (LanguageRepository.getInstance(mContext).hasKoreanLanguage()) PrefCache.getBoolean(prefUtil, "KEY_SPELL_NEW", true) else false }

    fun saveMiniGameDate() {
        prefUtil?.setLong("KEY_MINIGAME_NEW_DATE",System.currentTimeMillis())
    }

    fun setClickMiniGameMenu() {
        prefUtil.setBoolean(clickMiniGameKey, true)
    }

    fun setEnablePopular(isSet : Boolean) {
        val packageConfig = PackageConfig.getInstance(mContext)
        // This only ever writes false. For the ObdeVan and Deco packages nothing is written when
        // isSet is true or the locale is Korean, so the stored value, or their default of true,
        // stays as it is.
        if ((packageConfig.isObdeVan || packageConfig.isDecoKeyboard) && (isSet || CommonUtil.isKoreanLocale())) return;
        prefUtil?.setBoolean("KEY_ENABLE_POPULAR", false)
    }

    fun setFirstMainMenuRun() {
        if (firstMainMenuRun) {
            prefUtil.setBoolean("KEY_PREF_MAIN_MENU_RUN", false)
            firstMainMenuRun = false
        }
    }

    fun setFirstMainMenuThemeRun() {
        if (firstMainMenuThemeRun) {
            prefUtil.setBoolean("KEY_PREF_MAIN_MENU_THEME_FIRST_RUN", false)
            firstMainMenuThemeRun = false
        }
    }

    fun setFirstRunMainMenuEdit() {
        // The flag is cleared only while InputMethodHelper reports the input method as running.
        // Otherwise the call does nothing and the flag stays true.
        if (firstRunMainMenuEdit && InputMethodHelper.isRunning(mContext)) {
            prefUtil.setBoolean("isFirstRunMainMenuEdit", false)
            firstRunMainMenuEdit = false
        }
    }

    /**
     * The list is stored as a Gson JSON array string, the same form getKeyboardMenus compares with
     * the old default. A serialization exception is logged, and nothing is stored.
     */
    fun setKeyboardMenus(menus: ArrayList<Int>) {
        try {
            prefUtil?.setString("KEY_KBD_MENU", Gson().toJson(menus))
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

}
