/*
 * Switches the keyboard between layout versions V1 and V2 by writing per-version keymap names into
 * KeyboardSet.keyboardLayoutMap and, on request, resetting toolbar, emoji, comma, size and custom
 * key preferences to that version's defaults. The current version lives in KeyboardConfig2.version
 * as the enum's string. setLayout dispatches on it, and each apply method checks it again, so the
 * version must be stored before they are called. getDefaultVersion picks a starting version from
 * an A/B remote value, with a CoreManager fallback. The remaining helpers answer V2-only questions
 * about symbol and number layouts and about the top number row, using current and previous
 * keyboard ids from KbdStatus.
 */
package com.obdevan.keyboard.keyboard.layout

import android.content.Context
import android.widget.Toast

import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2.LayoutVersion
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager
import com.obdevan.keyboard.keyboard.data.CustomKey
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.keyboard.data.KeyboardLayoutSetting
import com.obdevan.keyboard.keyboard.data.KeyboardSet
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.LogUtil
import com.lantatix.analytics.ABTestManager
import com.lantatix.analytics.ConfigOnCompleteListener

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.runBlocking

class KeyboardLayoutManager {

    companion object {

        /**
         * Keyboard id to V2 keymap name. Ids 12, 21 and 15 share one numberpad keymap. The key set
         * is identical to the V1 map, so applying either version overwrites every entry the other
         * one wrote.
         */
        private val keyboardLayoutV2Map =
            mapOf(
                    0 to "libkbd_keymap_chonjiyin_ko_v2",
                    18 to "libkbd_keymap_chonjiyin_plus_ko_v2",
                    17 to "libkbd_keymap_chonjiyin_center_ko_v2",
                    1 to "libkbd_keymap_smartchonjiyin_ko_v2",
                    2 to "libkbd_keymap_qwerty_ko_v2",
                    4 to "libkbd_keymap_naragul_ko_v2",
                    19 to "libkbd_keymap_naragul_center_ko_v2",
                    5 to "libkbd_keymap_sky_ko_v2",
                    20 to "libkbd_keymap_sky_center_ko_v2",
                    3 to "libkbd_keymap_singlevowel_ko_v2",
                    12 to "libkbd_keymap_numberpad_v2",
                    21 to "libkbd_keymap_numberpad_v2",
                    15 to "libkbd_keymap_numberpad_v2",
                    23 to "libkbd_keymap_numberpad_chonjiyin_center_v2"
            )

        /**
         * V1 counterpart of the map above, with the same fourteen ids.
         */
        private val keyboardLayoutV1Map =
            mapOf(
                    0 to "libkbd_keymap_chonjiyin_ko",
                    18 to "libkbd_keymap_chonjiyin_plus_ko",
                    17 to "libkbd_keymap_chonjiyin_center_ko",
                    1 to "libkbd_keymap_smartchonjiyin_ko",
                    2 to "libkbd_keymap_qwerty_ko",
                    4 to "libkbd_keymap_naragul_ko",
                    19 to "libkbd_keymap_naragul_center_ko",
                    5 to "libkbd_keymap_sky_ko",
                    20 to "libkbd_keymap_sky_center_ko",
                    3 to "libkbd_keymap_singlevowel_ko",
                    12 to "libkbd_keymap_numberpad",
                    21 to "libkbd_keymap_numberpad",
                    15 to "libkbd_keymap_numberpad",
                    23 to "libkbd_keymap_numberpad_chonjiyin_center"
            )

        /**
         * If keyboardLayoutMap is null, the `!!` throws and the exception is only printed.
         * Applying a layout then changes nothing, and the caller is not told.
         */
        private fun putKeyboardLayoutEntry(id: Int, value: String) {
            try {
                KeyboardSet.keyboardLayoutMap!![id] = value
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A/B 테스트 원격 설정값을 읽어온다. 실패하면 null
        private suspend fun fetchLayoutRemoteConfig(): String? = suspendCoroutine { continuation ->
            ABTestManager.getInstance().loadRemoteConfig(object : ConfigOnCompleteListener {
                // The suspended caller resumes only when this callback runs, with the remote value
                // on success or null on failure.
                override fun onComplete(isSuccess: Boolean) {
                    if (isSuccess) {
                        continuation.resume(ABTestManager.getInstance().getRemoteConfig("samsung_layout"))
                    } else {
                        continuation.resume(null)
                    }
                }
            })
        }

        @JvmStatic
        fun getDefaultVersion(context: Context): String {
            // runBlocking holds the calling thread until loadRemoteConfig reports completion.
            val versionStr =  runBlocking {
                fetchLayoutRemoteConfig()
            }
            LogUtil.e(KeyboardLayoutManager::class.java.simpleName, "getDefaultVersion >>> A/B 테스트 버전 : " + versionStr)

            // Case-sensitive match: "old" gives "V1" and "new" gives "V2". Null, an empty value or
            // any other text falls through to the CoreManager default.
            return when {
                versionStr == "old" -> LayoutVersion.V1.toString()
                versionStr == "new" -> LayoutVersion.V2.toString()
                else -> CoreManager.getInstance(context).defaultKeyboardLayoutVersion
            }
        }

        //버전별 기본 LayoutSetting
        @JvmStatic
        fun getKeyboardLayoutDefaultSetting(context: Context, version: LayoutVersion): KeyboardLayoutSetting? {
            // Stays null only if the version matches neither branch below.
            var settingVersion: KeyboardLayoutSetting? = null
            val prefUtil = PrefUtil.getInstance(context)

            // Toolbar defaults are looked up by the enum name, "V1" or "V2".
            val defaultMenuItem: List<KBDMenuItem> =
                    ToolbarMenuManager.getInstance(context).getDefaultMenus(version.name)

            when (version) {
                // V1 takes its comma state from the preference default and carries no custom key.
                LayoutVersion.V1 ->
                    settingVersion = KeyboardLayoutSetting(
                            LayoutVersion.V1,//Version
                            true,//Toolbar
                            true,//Emoji
                            prefUtil.isCommaOn(prefUtil.defaultCommaVersion),//Comma
                            prefUtil.getKeyboardSizeLevelDefaultValue(1),//KeyboardSize
                            null,//CustomKey
                            defaultMenuItem//ToolbarMenus
                    )

                // V2 turns emoji off, forces the comma on and supplies a custom key with label ","
                // on base key code 218.
                LayoutVersion.V2 ->
                    settingVersion = KeyboardLayoutSetting(
                            LayoutVersion.V2,//Version
                            true,//Toolbar
                            false,//Emoji
                            true,//Comma
                            prefUtil.getKeyboardSizeLevelDefaultValue(1),//KeyboardSize
                            CustomKey(218, ","),//CustomKey
                            defaultMenuItem//ToolbarMenus
                    )
                else -> {
                }//nothing todo
            }
            return settingVersion
        }

        @JvmStatic
        fun setKeyboardLayoutSetting(context: Context, layoutSetting: KeyboardLayoutSetting?) {
            // A null setting leaves both config and preferences untouched.
            val prefUtil = PrefUtil.getInstance(context)
            layoutSetting?.let {
                // Stored as the enum string, which getVersion, isV1, isV2 and setLayout later
                // compare against.
                KeyboardConfig2.getInstance(context).version = it.version.toString()
                prefUtil.setKeyboardToolbarEnabled(it.isKeyboardToolbarEnabled)
                prefUtil.setEnableEmoji(it.enableEmoji)
                prefUtil.setCommaOn(it.isCommaOn)
                // Writes size level slot 1, the same slot whose default
                // getKeyboardLayoutDefaultSetting reads.
                prefUtil.setKeyboardSizeLevel(1, it.keyboardSizeLevel)

                ToolbarMenuManager.getInstance(context).setMenus(it.toolbarMenus)
                // A custom key label is written only when both the object and its label are
                // non-null. Applying the V1 defaults, whose custom key is null, therefore leaves
                // any previously stored label in place.
                if (it.customKeyLabel != null) {
                    if (it.customKeyLabel!!.keyLabel != null) {
                        prefUtil.setCustomKeyLabel(
                                it.customKeyLabel!!.baseKeyCode,
                                it.customKeyLabel!!.keyLabel
                        )
                    }
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun getVersionName(context: Context, version: LayoutVersion? = null): String {
             // When no version is passed, the stored string is parsed with valueOf. That throws
             // IllegalArgumentException if the string is not exactly "V1" or "V2".
             val layoutVersion = version ?: LayoutVersion.valueOf(KeyboardConfig2.getInstance(context).version)
             return when (layoutVersion) {
                 // Only V2 gets the "new" label. V1 and any other value get the "old" one.
                 LayoutVersion.V2 -> context.getString(KbdStrings.libkbd_setting_keyboard_layout_version_new)
                 else -> context.getString(KbdStrings.libkbd_setting_keyboard_layout_version_old)
             }
         }

        @JvmStatic
        fun getVersion(context: Context): LayoutVersion {
            // valueOf throws if the stored string is not an enum name.
            return LayoutVersion.valueOf(KeyboardConfig2.getInstance(context).version)
        }

        @JvmStatic
        fun isV1(context: Context): Boolean{
            // Plain string comparison, so an unknown stored value yields false instead of
            // throwing.
            return KeyboardConfig2.getInstance(context).version == LayoutVersion.V1.toString()
        }

        @JvmStatic
        fun isV2(context: Context): Boolean{
            return KeyboardConfig2.getInstance(context).version == LayoutVersion.V2.toString()
        }

        /**
         * Installs only the V1 mapping, without defaults. It does nothing unless V1 is already
         * stored.
         */
        fun setLayoutV1(context: Context ) {
            applyLayoutV1(context)
        }

        /**
         * getKeyboardLayoutDefaultSetting returns non-null for both V1 and V2, so both versions
         * reset every preference that setKeyboardLayoutSetting writes.
         */
        fun applyDefaultLayoutSetting(context: Context, version: LayoutVersion){
            setKeyboardLayoutSetting(context, getKeyboardLayoutDefaultSetting(context, version))
        }

        //매핑 설정후 basic layout 설정으로 초기화
        fun applyLayoutV1(context: Context, applyDefault: Boolean = false) {
            // The guard means that passing the wrong version state silently skips both the mapping
            // and the defaults.
            if( isV1(context) ) {
                for ((key, value) in keyboardLayoutV1Map) {
                    putKeyboardLayoutEntry(key, value)
                }
                if( applyDefault ) {
                    applyDefaultLayoutSetting(context, LayoutVersion.V1)
                }
            }
        }

        fun setLayoutV2(context: Context) {
            applyLayoutV2(context)
        }

        //매핑 설정후 basic layout 설정으로 초기화
        fun applyLayoutV2(context: Context, applyDefault: Boolean = false) {
            if( isV2(context) ) {
                for ((key, value) in keyboardLayoutV2Map) {
                    putKeyboardLayoutEntry(key, value)
                }
                if( applyDefault ) {
                    applyDefaultLayoutSetting(context, LayoutVersion.V2)
                }
            }
        }

        //매핑 설정후 basic layout 설정으로 초기화
        @JvmStatic
        @JvmOverloads
        fun setLayout(context: Context, applyDefault: Boolean = false) {
            // A stored value other than "V1" or "V2" applies nothing.
            val version = KeyboardConfig2.getInstance(context).version
            if ( version == LayoutVersion.V2.toString() ) {
                applyLayoutV2(context, applyDefault)
            }
            else if( version == LayoutVersion.V1.toString() ) {
                applyLayoutV1(context, applyDefault)
            }
        }


        /**
         * Current ids that count as a chonjiyin-family layout for the V2 symbol check. Id 17 is
         * not among them.
         */
        private val symbolLayoutChonjiyinIds = listOf(0, 18, 4, 19, 5, 20)
        private val symbolLayoutQwertyIds = listOf(2, 3, 6, 1)

        @JvmStatic
        fun hasSymbolLayoutForChonjiyin(context: Context): Boolean {
            return KeyboardConfig2.getInstance(context).let {
                val keyboardId = KbdStatus.createInstance(context).keyboardId
                // Example: version V2 with keyboard id 4 gives true. Under V1 the result is false
                // whatever the id.
                LayoutVersion.V2.toString() == it.version
                        && (symbolLayoutChonjiyinIds.contains(keyboardId) || isNumberLayoutFromChonjiyin(context))
            }
        }

        @JvmStatic
        fun hasSymbolLayoutForQwerty(context: Context): Boolean {
            return KeyboardConfig2.getInstance(context).let {
                val keyboardId = KbdStatus.createInstance(context).keyboardId
                // Example: version V2 with keyboard id 3 gives true, as does a number layout
                // reached from a qwerty-family id.
                LayoutVersion.V2.toString() == it.version
                        && (symbolLayoutQwertyIds.contains(keyboardId) || isNumberLayoutFromQwerty(context))
            }
        }

        @JvmStatic
        fun isNumberLayoutFromQwerty(context: Context): Boolean {
            val kbdStatus = KbdStatus.createInstance(context)
            val prevKeyboardId = kbdStatus.mPreviousKeyboardId
            val keyboardId = kbdStatus.keyboardId

            // True when the previous keyboard was the V2 qwerty symbol layout or a listed qwerty
            // id, and the current one is exactly KBD_ID_NUMBER. Example: previous 2, current
            // KBD_ID_NUMBER gives true.
            return (prevKeyboardId == KeyboardSet.KBD_ID_SYMBOL_LAYOUT_V2_FOR_QWERTY
                    || symbolLayoutQwertyIds.contains(prevKeyboardId))
                    && keyboardId == KeyboardSet.KBD_ID_NUMBER
        }

        fun isNumberLayoutFromChonjiyin(context: Context): Boolean {
            val kbdStatus = KbdStatus.createInstance(context)
            val prevKeyboardId = kbdStatus.mPreviousKeyboardId
            val keyboardId = kbdStatus.keyboardId

            // Like the qwerty check, except that the current id may be any of three number
            // layouts, including the two naragul variants.
            return (prevKeyboardId == KeyboardSet.KBD_ID_SYMBOL_LAYOUT_V2_FOR_CHONJIYIN
                    || symbolLayoutChonjiyinIds.contains(prevKeyboardId))
                            && (keyboardId == KeyboardSet.KBD_ID_NUMBER || keyboardId == KeyboardSet.KBD_ID_NUMBER_NARAGUL || keyboardId == KeyboardSet.KBD_ID_NUMBER_NARAGUL_CENTER)
        }

        /**
         * 상단숫자열 기능이 제공되지 않는 언어를 반환해주는 메소드
         */
        @JvmStatic
        fun getLanguageNoneTopNumber(context: Context): Language? {

            // Null result means V1 is active or no enabled language matched.
            var language: Language? = null
            val languageList = KBDLangManager.getInstance(context).enableList

            if( isV2(context) ) {
                for (lang in languageList) {
                    // Each language's selected IME id is converted to a keyboard id before the
                    // lookup.
                    val selectedImeId = PrefUtil.getInstance(context).getImeId(lang.code)
                    val id = KbdStatus.getImeToKeyboardId(lang.code, selectedImeId)
                    // The first enabled language, in list order, whose keyboard id is in
                    // topNumberSupportedIds is returned. Later matches are ignored.
                    if (topNumberSupportedIds.contains(id)) {
                        language = lang
                        break
                    }
                }
            }

            return language
        }

        /**
         *  상단숫자열 기능이 제공되지 않는 언어에 대한 토스트 문구를 반환해주는 메소드
         */
        @JvmStatic
        fun getMessageWhenNotSupportTopNumber(context: Context, language: Language): String {
            // The IME name is resolved from the IME id stored for this language.
            val imeName = KeyboardSet.getImeName(
                    context, language, PrefUtil.getInstance(context)
                    .getImeId(language.code)
            )
            // Example: nameLocale "X" with IME name "Y" gives "X(Y)", which is passed as the
            // string resource's format argument.
            val langAndImeName = "${language.nameLocale}(${imeName})"
            return context.getString(KbdStrings.libkbd_option_enable_top_number_summary2, langAndImeName)

        }

        /**
         *  상단숫자열 기능이 제공되지 않는 언어에 대한 토스트 문구를 노출해주는 메소드
         */
        @JvmStatic
        fun showToastWhenNotSupportTopNumber(context: Context?) {

            // No toast appears when the context is null or no language is returned.
            context?.let { ctx ->
                Companion.getLanguageNoneTopNumber(ctx)?.let {
                    ToastHelper.showToast(
                            ctx, Companion.getMessageWhenNotSupportTopNumber(
                            ctx, it
                    ), Toast.LENGTH_LONG
                    )
                }
            }
        }

        //상단숫자열 기능이 제공되지 않는 자판 ID 목록
        private val topNumberSupportedIds = listOf(0, 18, 17, 4, 19, 5, 20, 1)

    }
}
