package com.obdevan.keyboard.keyboard.toolbar

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2.LayoutVersion
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager
import com.obdevan.keyboard.keyboard.view.candidates.CandidatesAdapter
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The menus of the keyboard's toolbar (the row above the keys): the user's choice stored as menu
 * ids in PrefUtil, the default per layout version, the feature and SNS menus the toolbar setting
 * offers, and the SNS menus' action (opening that app).
 */
class ToolbarMenuManager(private val context: Context, private val prefUtil: PrefUtil) {

    companion object {
        private const val KEY_TOOLBAR_MENUS = "KEY_TOOLBAR_MENUS"

        private val SNS_PACKAGES = linkedMapOf(
            KeyboardMenu.YOUTUBE to "com.google.android.youtube",
            KeyboardMenu.INSTARGRAM to "com.instagram.android",
            KeyboardMenu.TWITTER to "com.twitter.android",
            KeyboardMenu.FACEBOOK to "com.facebook.katana",
            KeyboardMenu.NAVER_WEBTOON to "com.nhn.android.webtoon",
            KeyboardMenu.KAKAO_TALK to "com.kakao.talk",
            KeyboardMenu.WE_CHAT to "com.tencent.mm",
            KeyboardMenu.ZALO to "com.zing.zalo",
            KeyboardMenu.LINE to "jp.naver.line.android",
            KeyboardMenu.WHATS_APP to "com.whatsapp",
            KeyboardMenu.FACEBOOK_MESSENGER to "com.facebook.orca"
        )

        private val DEFAULT_MENUS_V1 = listOf(
            KeyboardMenu.EMOJI, KeyboardMenu.VOICE, KeyboardMenu.TRANSLATION, KeyboardMenu.FREQ_SENTENCE,
            KeyboardMenu.EDIT, KeyboardMenu.THEME, KeyboardMenu.SETTING
        )
        private val DEFAULT_MENUS_V2 = listOf(
            KeyboardMenu.EMOJI, KeyboardMenu.TEXT_EMOJI, KeyboardMenu.VOICE, KeyboardMenu.TRANSLATION,
            KeyboardMenu.EDIT, KeyboardMenu.THEME, KeyboardMenu.SETTING
        )

        @Volatile
        private var instance: ToolbarMenuManager? = null

        @JvmStatic
        fun getInstance(context: Context): ToolbarMenuManager =
            instance ?: synchronized(this) {
                instance ?: ToolbarMenuManager(context.applicationContext, PrefUtil.getInstance(context))
                    .also { instance = it }
            }
    }

    fun isSnsMenu(menuId: Int): Boolean = SNS_PACKAGES.containsKey(menuId)

    /**
     * Opens the app of an SNS menu, or its store page when it is not installed.
     */
    fun onClickSnsMenu(menuId: Int) {
        val packageName = SNS_PACKAGES[menuId] ?: return
        try {
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun getFeatureMenus(): List<KBDMenuItem> = ToolbarMenu.defaultFeatureMenus.filter { isAvailable(it.mMenuId) }

    fun getSnsMenus(): List<KBDMenuItem> = SNS_PACKAGES.keys.map { KBDMenuItem(it) }

    fun getEmptyItem(): KBDMenuItem = KBDMenuItem(KeyboardMenu.NONE)

    /**
     * The default toolbar of a layout version (a LayoutVersion name).
     */
    fun getDefaultMenus(versionName: String): List<KBDMenuItem> {
        val ids = if (versionName == LayoutVersion.V2.name) DEFAULT_MENUS_V2 else DEFAULT_MENUS_V1
        return ids.map { KBDMenuItem(it) }
    }

    /**
     * The toolbar's menus: the saved ones, or the default of the current layout version when none
     * are saved or isGetDefault is set. For the keyboard (forKeyboard) the items take the bar's
     * text colour, the theme's shadow and their badge state, unavailable menus are left out and the add (+)
     * menu comes last.
     */
    @JvmOverloads
    fun getMenus(forKeyboard: Boolean = false, theme: KbdThemeStyle? = null, isGetDefault: Boolean = false): List<KBDMenuItem> {
        val saved = if (isGetDefault) null else prefUtil.getString(KEY_TOOLBAR_MENUS, null)
        val ids: List<Int> = try {
            if (saved.isNullOrEmpty()) null else Gson().fromJson<List<Int>>(saved, object : TypeToken<List<Int>>() {}.type)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            null
        } ?: getDefaultMenus(KeyboardLayoutManager.getVersion(context).name).map { it.mMenuId }

        if (!forKeyboard) {
            return ids.map { KBDMenuItem(it) }
        }
        val menus = ids.filter { it != KeyboardMenu.NONE && isAvailable(it) }.map { KBDMenuItem(it) } + KBDMenuItem(KeyboardMenu.TOOLBAR_MENU_ADD)
        val enableShadow = theme != null && prefUtil.isEnableShadow(theme)
        menus.forEach {
            theme?.let { t -> it.iconColor = CandidatesAdapter.getTextColorByTheme(t) }
            it.enableIconShadow = enableShadow
            it.isShowBadge = prefUtil.isShowBadgeForToolbarMenu(it.mMenuId)
        }
        return menus
    }

    /**
     * Saves the toolbar's menus by id. fromSetting: the user's edit in the toolbar setting, whose
     * empty slots are kept as they are; otherwise empty slots are dropped.
     */
    @JvmOverloads
    fun setMenus(menus: List<KBDMenuItem>, fromSetting: Boolean = false) {
        val ids = menus.map { it.mMenuId }.filter { fromSetting || it != KeyboardMenu.NONE }
        prefUtil.setString(KEY_TOOLBAR_MENUS, Gson().toJson(ids))
    }

    private fun isAvailable(menuId: Int): Boolean {
        val menuManager = MainMenuManager.getInstance(context)
        return when (menuId) {
            KeyboardMenu.HANJA -> menuManager.isEnableMenuForKorean(MainMenuManager.KEY_ENABLE_HANJA)
            KeyboardMenu.SPELL -> menuManager.isEnableMenuForKorean(MainMenuManager.KEY_ENABLE_SPELL)
            else -> true
        }
    }
}
